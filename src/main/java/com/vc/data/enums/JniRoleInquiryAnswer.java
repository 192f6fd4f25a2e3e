package com.vc.data.enums;

/**
 * Answer to a role inquiry (podium, reporter); the engine's code is the ordinal.
 */
public enum JniRoleInquiryAnswer {
    RIA_UNDEFINED,
    RIA_POSITIVE,
    RIA_BY_PARTICIPANT,
    RIA_PARTICIPANT_ABSENT;

    /**
     * An unknown code gives RIA_UNDEFINED.
     */
    public static JniRoleInquiryAnswer FromInt(int value) {
        JniRoleInquiryAnswer[] answers = values();
        return value >= 0 && value < answers.length ? answers[value] : RIA_UNDEFINED;
    }
}
