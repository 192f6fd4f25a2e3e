/*
 * Background modes indexed by ordinal. FromInt returns DEFAULT for any out-of-range value, such as
 * 2 or -1.
 */
package com.vc.data.enums;

public enum BackgroundMode {
    ALWAYS_ON,
    DEFAULT;

    private static final BackgroundMode[] cache = values();

    public static BackgroundMode FromInt(int value) {
        if (value < 0 || value >= cache.length) {
            return DEFAULT;
        }
        return cache[value];
    }
}
