/*
 * Reports a deleted conference id with a raw int result code.
 */
package com.vc.events;

public class EventConferenceDeleted {
    public final String ConferenceId;
    public final int Result;

    public EventConferenceDeleted(final String conferenceId, final int result) {
        ConferenceId = conferenceId;
        Result = result;
    }
}
