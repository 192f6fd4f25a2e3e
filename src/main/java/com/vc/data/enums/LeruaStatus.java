package com.vc.data.enums;

/**
 * Reaction a participant shows in a conference (raised hand, yes, no, ...); the code is the ordinal.
 */
public enum LeruaStatus {
    LS_NONE,
    LS_HAND,
    LS_YES,
    LS_NO,
    LS_APPLAUD,
    LS_LAUGH,
    LS_STEP_OUT;

    /**
     * An unknown code gives LS_NONE.
     */
    public static LeruaStatus FromInt(int value) {
        LeruaStatus[] statuses = values();
        return value >= 0 && value < statuses.length ? statuses[value] : LS_NONE;
    }
}
