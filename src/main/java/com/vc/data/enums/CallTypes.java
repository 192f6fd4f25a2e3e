/*
 * Call history kinds with explicit codes, including 100 outside the 1 to 4 run. getType scans
 * linearly and returns UNKNOWN for a code with no match, such as 5.
 */
package com.vc.data.enums;

public enum CallTypes {
    UNKNOWN(0),
    DEFAULT_MISSED_CALL(1),
    DEFAULT_ACCOMPLISHED_CALL(2),
    DEFAULT_INCOMING_CALL(3),
    DEFAULT_OUTGOING_CALL(4),
    FACEBOOK_INCOMING(100);

    private final int value;

    CallTypes(int i) {
        this.value = i;
    }

    public static CallTypes getType(int type) {
        for (CallTypes item : CallTypes.values()) {
            if (item.toInt() == type) {
                return item;
            }
        }
        return UNKNOWN;
    }

    public int toInt() {
        return value;
    }
}
