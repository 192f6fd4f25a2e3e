/*
 * Group conference subtypes with codes from -1 to 3. getCurrentType asks FSM for the live subtype,
 * and getType maps a code back.
 */
package com.vc.data.enums;

import com.vc.jnilib.FSM;

public enum GroupConferenceSubType {
    GCST_UNDEF(-1),
    GCST_FULL(0),
    GCST_ALL_TO_OWNER(1),
    GCST_PENDING_ALL_TO_OWNER(2),
    GCST_ROLE(3);

    private final int mValue;

    GroupConferenceSubType(int value) {
        mValue = value;
    }

    public static GroupConferenceSubType getCurrentType() {
        return FSM.GetConferenceSubType();
    }

    public static GroupConferenceSubType getType(int type) {
        for (GroupConferenceSubType sType: values()) {
            // Compares the stored code directly, so an unmatched code such as 4 falls through to
            // GCST_UNDEF.
            if (sType.mValue == type) {
                return sType;
            }
        }
        return GCST_UNDEF;
    }

    private static final String TAG = GroupConferenceSubType.class.getSimpleName();
}
