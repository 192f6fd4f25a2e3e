package com.vc.events;

/**
 * Join details for a conference; the owner and names come straight from the constructor.
 */
public class EventJoinReceived {
    private final String mConferenceId;
    private final String mConferenceName;
    private final String mOwner;

    public String getNamedConferenceId() {
        return mNamedConferenceId;
    }

    public String getOwner() {
        return mOwner;
    }

    /**
     * Not final and never assigned by the constructor, so getNamedConferenceId always returns null
     * as the class stands.
     */
    private String mNamedConferenceId;

    public String getConferenceId() {
        return mConferenceId;
    }

    public String getConferenceName() {
        return mConferenceName;
    }

    /**
     * The namedConferenceId argument is accepted but not stored.
     */
    public EventJoinReceived(String namedConferenceId, String conferenceId, String conferenceName,
                             String owner) {
        mConferenceId = conferenceId;
        mConferenceName = conferenceName;
        mOwner = owner;
    }
}
