/*
 * Converts between the engine's integer codes and update request kinds; FromInt scans every
 * constant.
 */
package com.vc.data.enums;

/**
 * What a conference update request changed.
 */
public enum UpdateConfRequest {
    UNKNOWN(-1),
    WAITING_ROOM(0),
    REC_INDICATION(1),
    TRANSCRIPTION(2),
    LANGUAGE(3);

    private final int value;

    UpdateConfRequest(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives UNKNOWN.
     */
    public static UpdateConfRequest FromInt(int value) {
        for (UpdateConfRequest item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }

    /**
     * The code is the ordinal minus one: WAITING_ROOM gives 0, its ordinal being 1.
     */
    public int toInt() {
        return value;
    }
}
