package com.vc.data.enums;

/**
 * Kind of a phone number of a contact; the engine codes it by the ordinal of the kinds after INVALID.
 */
public enum PhoneType {
    INVALID,
    MOBILE,
    HOME,
    WORK,
    OTHER;

    /**
     * An unknown code gives INVALID.
     */
    public static PhoneType toType(int value) {
        PhoneType[] types = values();
        return value >= 0 && value < types.length ? types[value] : INVALID;
    }
}
