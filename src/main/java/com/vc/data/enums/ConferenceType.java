/*
 * Conference kinds with int codes from -1 to 3. getType maps a code back and returns UNKNOWN when
 * no constant matches.
 */
package com.vc.data.enums;

public enum ConferenceType {
    UNKNOWN(-1),
    P2P(0),
    ALL2ALL(1),
    ONE2ALL(2),
    ROLE(3);

    private final int value;

    ConferenceType(int i) {
        value = i;
    }

    public static ConferenceType getType(int type) {
        for (ConferenceType item : ConferenceType.values()) {
            if (item.toInt() == type) {
                return item;
            }
        }
        return UNKNOWN;
    }

    public int toInt() {
        return value;
    }

    /**
     * Ranks ROLE 0, ALL2ALL 1 and ONE2ALL 2. P2P and UNKNOWN fall through to -1.
     */
    public int getConferenceOrder() {
        switch (this) {
            case ROLE: {
                return 0;
            }
            case ALL2ALL: {
                return 1;
            }
            case ONE2ALL: {
                return 2;
            }
        }
        return -1;
    }
}
