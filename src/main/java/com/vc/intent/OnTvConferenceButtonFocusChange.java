/*
 * Immutable event that carries a button id and whether that button has just gained or lost focus.
 */
package com.vc.intent;

public class OnTvConferenceButtonFocusChange {

    public final int btnId;
    public final boolean hasFocus;

    public OnTvConferenceButtonFocusChange(final int btnId, final boolean hasFocus) {
        this.btnId = btnId;
        this.hasFocus = hasFocus;
    }
}
