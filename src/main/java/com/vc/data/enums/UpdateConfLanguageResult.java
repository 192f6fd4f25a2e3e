package com.vc.data.enums;

/**
 * Result of a change of the input language of a conference.
 */
public enum UpdateConfLanguageResult {
    OK(0),
    FAILED(1),
    NOT_ALLOWED(2);

    private final int value;

    UpdateConfLanguageResult(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives FAILED.
     */
    public static UpdateConfLanguageResult FromInt(int value) {
        for (UpdateConfLanguageResult item : values()) {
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
