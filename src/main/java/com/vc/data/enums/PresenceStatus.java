package com.vc.data.enums;

/**
 * Presence codes the engine sends and takes; the same numbers as PeerStatus.
 */
public enum PresenceStatus {
    UNDEFINED(-127),
    INVALID(-1),
    LOGOFF(0),
    ONLINE(1),
    BUSY(2),
    PUBLIC(3),
    VIP_PUBLIC(4),
    MULTIHOST(5);

    private final int value;

    PresenceStatus(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives UNDEFINED.
     */
    public static PresenceStatus FromInt(int value) {
        for (PresenceStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNDEFINED;
    }

    public int ToInt() {
        return value;
    }
}
