package com.vc.gui.logic;

/**
 * Listener for a password dialog, called when its cancel action is clicked.
 */
public interface OnPasswordDialogListener {
    void onCancelClicked();
}
