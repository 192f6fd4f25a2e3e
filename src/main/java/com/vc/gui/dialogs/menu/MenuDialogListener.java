/*
 * Callbacks for button taps and item taps, each given the tapped id.
 */
package com.vc.gui.dialogs.menu;

public interface MenuDialogListener {
    void onMenuButtonClick(int buttonId);
    void onMenuItemClick(int itemId);
}
