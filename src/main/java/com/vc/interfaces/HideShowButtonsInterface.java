/*
 * A pair of calls that others use to hide a view's buttons or show them again.
 */
package com.vc.interfaces;

public interface HideShowButtonsInterface {

    void hideButtons();

    void showButtons();
}
