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
     * Not final; assigned by the constructor and returned by getNamedConferenceId.
     */
    private String mNamedConferenceId;

    public String getConferenceId() {
        return mConferenceId;
    }

    public String getConferenceName() {
        return mConferenceName;
    }

    /**
     * The namedConferenceId argument is stored alongside the other values.
     */
    public EventJoinReceived(String namedConferenceId, String conferenceId, String conferenceName,
                             String owner) {
        mNamedConferenceId = namedConferenceId;
        mConferenceId = conferenceId;
        mConferenceName = conferenceName;
        mOwner = owner;
    }
}
