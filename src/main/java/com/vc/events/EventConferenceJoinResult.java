/*
 * Immutable record of one conference join outcome: id, name, SymKey, join URL, JniConferenceType
 * and RejectCause, plus Vad selector support, state and version, translation, waiting-room and
 * remark flags and the CMRFlags bit set, all assigned once in the constructor.
 */
package com.vc.events;

import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.RejectCause;

import java.util.BitSet;

public class EventConferenceJoinResult {
    public final String ConferenceId;
    public final String ConferenceName;
    public final String SymKey;
    public final String JoinUrl;
    public final JniConferenceType ConfType;
    public final RejectCause JoinResult;
    public final boolean VadSelectorSupported;
    public final boolean VadSelectorEnabled;
    public final int VadSelectorVersion;
    public final boolean TranslationMode;
    public final boolean IamInWaitingRoom;
    public final boolean RemarkEnabled;
    /**
     * The BitSet is stored by reference; final fixes only the reference, so bits changed later by
     * the caller show here.
     */
    public final BitSet CMRFlags;
    public final boolean WaitingRoomEnabled;

    /**
     * Arguments map to fields in declaration order; several are adjacent booleans, so a swapped
     * pair still compiles and the call order must be kept exactly.
     */
    public EventConferenceJoinResult(final String confId, final String confName, final String symkey,
                                     final String joinUrl, final JniConferenceType confType, final RejectCause joinResult,
                                     boolean vadSelectorSupported, boolean vadSelectorEnabled, int vadSelectorVersion, final boolean translationMode, final boolean iamInWaitingRoom, final boolean remarkEnabled, final BitSet cmr_flags, final boolean waitingRoomEnabled) {
        ConferenceId = confId;
        ConferenceName = confName;
        SymKey = symkey;
        JoinUrl = joinUrl;
        ConfType = confType;
        JoinResult = joinResult;
        VadSelectorSupported = vadSelectorSupported;
        VadSelectorEnabled = vadSelectorEnabled;
        VadSelectorVersion = vadSelectorVersion;
        TranslationMode = translationMode;
        IamInWaitingRoom = iamInWaitingRoom;
        RemarkEnabled = remarkEnabled;
        CMRFlags = cmr_flags;
        WaitingRoomEnabled = waitingRoomEnabled;
    }
}
