package com.vc.data.enums;

/**
 * Conference role of a participant; the engine's code is the ordinal.
 */
public enum JniParticipantRole {
    PR_COMMON,
    PR_LEADER,
    PR_PODIUM,
    PR_REPORTER,
    PR_EQUAL,
    PR_REMARK;

    /**
     * An unknown code gives PR_COMMON.
     */
    public static JniParticipantRole FromInt(int value) {
        JniParticipantRole[] roles = values();
        return value >= 0 && value < roles.length ? roles[value] : PR_COMMON;
    }
}
