/*
 * Reports a button gaining or losing focus; the constructor's btnType argument is stored as btnId.
 */
package com.vc.events;

public class OnTvConferenceButtonFocusChange {
    public final int btnId;
    public final boolean hasFocus;

    public OnTvConferenceButtonFocusChange(int btnType, boolean hasFocus) {
        this.btnId = btnType;
        this.hasFocus = hasFocus;
    }
}
