/*
 * Reports a conference creation attempt: the conference id, its JniConferenceType and the
 * JniConferenceCreatedResult.Values outcome, all final and public, set once by the constructor.
 */
package com.vc.events;

import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.JniConferenceType;

public class EventConferenceCreated {
    public final String ConferenceId;
    public final JniConferenceType ConferenceType;
    public final JniConferenceCreatedResult.Values Result;

    public EventConferenceCreated(final String conferenceId, final JniConferenceType conferenceType, final JniConferenceCreatedResult.Values result) {
        ConferenceId = conferenceId;
        ConferenceType = conferenceType;
        Result = result;
    }
}
