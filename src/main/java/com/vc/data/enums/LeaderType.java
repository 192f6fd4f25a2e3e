package com.vc.data.enums;

/**
 * Kind of leader a conference participant is; the code is the ordinal.
 */
public enum LeaderType {
    LT_COMMON,
    LT_MODERATOR,
    LT_OPERATOR,
    LT_OWNER;

    /**
     * An unknown index gives LT_COMMON.
     */
    public static LeaderType getLeaderTypeByIndex(int index) {
        LeaderType[] types = values();
        return index >= 0 && index < types.length ? types[index] : LT_COMMON;
    }

    public static LeaderType FromInt(int value) {
        return getLeaderTypeByIndex(value);
    }
}
