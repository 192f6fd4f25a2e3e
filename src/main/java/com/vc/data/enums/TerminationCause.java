package com.vc.data.enums;

/**
 * Why a call or conference ended, as the engine codes it.
 */
public enum TerminationCause {
    UNKNOWN(-1),
    BY_HANGUP(0),
    BY_REJECT(1),
    BY_EXPIR(2),
    BY_SERVER_RESTART(3),
    BY_HANGUP_FOR_ALL(4),
    BY_ADMIN(5),
    BY_ADDLING(6),
    BY_KICK(7),
    BY_ANOTHER_ACCEPT(8),
    BY_TRANSFER(9),
    TERMINATED_BY_FREE_LIC_CONF_SLOT(10);

    private final int value;

    TerminationCause(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives UNKNOWN.
     */
    public static TerminationCause FromInt(int value) {
        for (TerminationCause item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }

    public int toInt() {
        return value;
    }

    /**
     * The name the call history uses for BY_ANOTHER_ACCEPT.
     */
    public static final TerminationCause TERMINATED_BY_ANOTHER_ACCEPT = BY_ANOTHER_ACCEPT;
}
