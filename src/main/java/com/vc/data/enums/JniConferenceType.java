/*
 * Maps the engine's numeric conference kind to constants and reduces the live kind to the coarser
 * ConferenceType. getCurrentType asks FSM for the kind, and getCurrentTypeSimplified passes it
 * through simplifyJniConferenceType, so both depend on the engine's current conference.
 */
package com.vc.data.enums;

import com.vc.jnilib.FSM;

/**
 * Conference kind as the engine codes it; -1 marks an unknown code.
 */
public enum JniConferenceType {
    CT_UNDEFINED(-1),
    CT_PRIVATE(0),
    CT_PUBLIC(1),
    CT_MULTISTREAM(2),
    CT_PRIVATE_DIRECTLY(3),
    CT_INTERCOM(4);

    private final int value;

    JniConferenceType(int value) {
        this.value = value;
    }

    /**
     * Linear scan over values(); a code with no constant, such as 7, falls through to
     * CT_UNDEFINED, so the result is never null.
     */
    public static JniConferenceType getType(int value) {
        for (JniConferenceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return CT_UNDEFINED;
    }

    public static JniConferenceType getCurrentType() {
        return FSM.GetConferenceType();
    }

    public static ConferenceType getCurrentTypeSimplified() {
        return simplifyJniConferenceType(getCurrentType());
    }

    /**
     * The private kinds are P2P; a group kind is told apart by the current group subtype.
     */
    public static ConferenceType simplifyJniConferenceType(JniConferenceType type) {
        switch (type) {
            case CT_PRIVATE:
            case CT_PRIVATE_DIRECTLY:
                return ConferenceType.P2P;
            case CT_PUBLIC:
            case CT_MULTISTREAM:
            case CT_INTERCOM:
                // ALL_TO_OWNER and its pending form both give ONE2ALL; any other subtype gives
                // ALL2ALL.
                switch (GroupConferenceSubType.getCurrentType()) {
                    case GCST_ALL_TO_OWNER:
                    case GCST_PENDING_ALL_TO_OWNER:
                        return ConferenceType.ONE2ALL;
                    case GCST_ROLE:
                        return ConferenceType.ROLE;
                    default:
                        return ConferenceType.ALL2ALL;
                }
            // Only CT_UNDEFINED reaches here, since every other constant has a case.
            default:
                return ConferenceType.UNKNOWN;
        }
    }

    /**
     * Returns the engine code, not the ordinal: CT_PRIVATE gives 0 though its ordinal is 1.
     */
    public int toInt() {
        return value;
    }
}
