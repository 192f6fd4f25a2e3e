/*
 * A MenuDialogListener whose methods do nothing, so a caller can override only the callback it
 * needs.
 */
package com.vc.gui.dialogs.menu;

public class SimpleMenuDialogListener implements MenuDialogListener {
    @Override
    public void onMenuButtonClick(int buttonId) {
    }

    @Override
    public void onMenuItemClick(int itemId) {
    }
}
