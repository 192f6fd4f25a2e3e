package com.vc.data.enums;

/**
 * Result of a join or the cause of a rejected call, as the engine codes it; JOIN_OK is success.
 */
public enum RejectCause {
    JOIN_OK(0),
    REJECTED_BY_PARTICIPANT(1),
    CONFERENCE_IS_BUSY(2),
    PARTICIPANT_IS_BUSY(3),
    PARTICIPANT_NOT_AVAILABLE_NOW(4),
    INVALID_CONFERENCE(5),
    REJECTED_BY_WRONG_PASSWORD(6),
    REJECTED_BY_ACCESS_DENIED(7),
    REJECTED_BY_TIMEOUT(8),
    REACH_MONEY_LIMIT(9),
    CONFERENCE_PASSWORD_REQUIRED(10),
    VSS_CONF_NOT_STARTED(11),
    VSS_CONF_NO_MONEY(12),
    VSS_CONF_MAX_PART_NUMBER(13),
    VSS_CONF_MCU_MODE(14),
    UNDEFINED(-1);

    private final int value;

    RejectCause(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives UNDEFINED.
     */
    public static RejectCause fromInt(int value) {
        for (RejectCause cause : values()) {
            if (cause.value == value) {
                return cause;
            }
        }
        return UNDEFINED;
    }

    public int ToInt() {
        return value;
    }
}
