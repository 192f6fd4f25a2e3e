/*
 * Video display modes whose code is the ordinal. getMode returns NORMAL for any code outside 0 to
 * 2.
 */
package com.vc.data.enums;

public enum CallVideoMode {
    NORMAL,
    WINDOW_SELECTION,
    VIDEO_ZOOM;

    public static CallVideoMode getMode(int modeValue) {
        for (CallVideoMode mode : CallVideoMode.values()) {
            if (mode.toInt() == modeValue)
                return mode;
        }
        return NORMAL;
    }

    public int toInt() {
        return ordinal();
    }
}
