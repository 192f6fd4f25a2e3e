package com.vc.data.enums;

/**
 * Result of a conference update request.
 */
public enum UpdateConfResult {
    OK(0),
    FAILED(1),
    NOT_ALLOWED(2),
    NOT_FOUND(3);

    private final int value;

    UpdateConfResult(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives FAILED.
     */
    public static UpdateConfResult FromInt(int value) {
        for (UpdateConfResult item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return FAILED;
    }

    public int toInt() {
        return value;
    }
}
