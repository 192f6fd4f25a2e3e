package com.vc.data.enums;

/**
 * Enumerates login actions by name only, with NONE holding ordinal 0.
 */
public enum FacebookLoginActions {
    NONE,
    INVITE,
    PHOTO,
}
