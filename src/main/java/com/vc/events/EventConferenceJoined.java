/*
 * Immutable result of a conference join attempt: conference id, name and RejectCause, held in
 * private final fields and read only through the three getters, so a posted instance cannot be
 * changed by its receivers.
 */
package com.vc.events;

import com.vc.data.enums.RejectCause;

public class EventConferenceJoined {
    private final String mConferenceId;
    private final String mConferenceName;
    private final RejectCause mJoinResult;

    public EventConferenceJoined(final String conferenceId, final String conferenceName, final RejectCause joinResult) {
        mConferenceId = conferenceId;
        mConferenceName = conferenceName;
        mJoinResult = joinResult;
    }

    public String getConferenceId() {
        return mConferenceId;
    }

    public String getConferenceName() {
        return mConferenceName;
    }

    public RejectCause getJoinResult() {
        return mJoinResult;
    }
}
