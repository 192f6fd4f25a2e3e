/*
 * Carries one focus flag, fixed at construction and exposed through hasFocus.
 */
package com.vc.events;

public class EventOnFocusChange {
    private final boolean mHasFocus;

    public EventOnFocusChange(boolean hasFocus) {
        mHasFocus = hasFocus;
    }

    public boolean hasFocus() {
        return mHasFocus;
    }
}
