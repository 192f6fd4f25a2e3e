/*
 * Maps peer statuses to integer codes and back.
 */
package com.vc.data.enums;

public enum PeerStatus {
    UNDEFINED (-127),
    INVALID (-1), LOGOFF(0), ONLINE (1), BUSY (2), PUBLIC(3), VIP_PUBLIC(4), MULTIHOST (5), IN_CLOUD (6), ONLINE_PHONE (7), BUSY_PHONE (8), ONLINE_SIP (9), BUSY_SIP (10), DND (32), AWAY (33);

    private int value;

    private PeerStatus(int value) {
        this.value = value;
    }

    /**
     * Searches the values one by one, so getType(32) returns DND. A code with no match, such as
     * 11, returns UNDEFINED (-127) rather than null.
     */
    public static PeerStatus getType(int value) {
        for (PeerStatus status : PeerStatus.values()) {
            if (status.toInt() == value)
                return status;
        }
        return UNDEFINED;
    }

    public int toInt() {
        return value;
    }
}
