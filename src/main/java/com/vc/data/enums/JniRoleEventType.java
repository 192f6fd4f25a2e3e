package com.vc.data.enums;

/**
 * Kind of a role event from the engine; the code is the ordinal.
 */
public enum JniRoleEventType {
    RET_INQUIRY,
    RET_ANSWER,
    RET_NOTIFY;

    /**
     * An unknown code gives RET_NOTIFY.
     */
    public static JniRoleEventType FromInt(int value) {
        JniRoleEventType[] types = values();
        return value >= 0 && value < types.length ? types[value] : RET_NOTIFY;
    }
}
