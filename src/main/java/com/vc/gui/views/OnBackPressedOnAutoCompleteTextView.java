/*
 * Declares a single no-argument callback for implementers to run when notified.
 */
package com.vc.gui.views;

public interface OnBackPressedOnAutoCompleteTextView {

    void onBackPressedOnTextViewClicked();
}
