package com.vc.data.enums;

/**
 * How the user comes into a conference.
 */
public enum ConferenceEntranceType {
    BY_CONFERENCE_ID,
    AS_CREATOR
}
