package com.vc.data.enums;

/**
 * Result of a change of the output language of a conference translator.
 */
public enum TranslatorStateResult {
    OK(0),
    FAILED(1),
    NOT_ALLOWED(2);

    private final int value;

    TranslatorStateResult(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives FAILED.
     */
    public static TranslatorStateResult FromInt(int value) {
        for (TranslatorStateResult item : values()) {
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
