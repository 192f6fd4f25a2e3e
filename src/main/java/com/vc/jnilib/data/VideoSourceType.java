package com.vc.jnilib.data;

/**
 * Lists kinds of video source and maps an int code to them by ordinal, so reordering the constants
 * changes which code means which source; any code outside the range gives VST_UNKNOWN.
 */
public enum VideoSourceType {
    VST_UNKNOWN,
    VST_CAMERA,
    VST_DESKTOP,
    VST_APPLICATION,
    VST_IMAGE;

    private static final VideoSourceType[] cache = values();

    public static VideoSourceType FromInt(int value){
        if (value >= 0 && value < cache.length) {
            return cache[value];
        }

        return VST_UNKNOWN;
    }
}
