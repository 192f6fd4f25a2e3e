/*
 * List row kinds held as plain int constants rather than an enum. UNKNOWN is -1 and the real types
 * run from 0 to 14. values() builds a fresh array on each call.
 */
package com.vc.data.enums;

/**
 * The codes have no gaps, so each real type's code equals its index in values(). A new type needs
 * both a constant and an entry there.
 */
public final class ContactRowType {
    public final static int UNKNOWN = -1;
    public final static int AB = 0;
    public final static int SEARCH_SPECIAL = 1;
    public final static int SEARCH_AB = 2;
    public final static int SEARCH_SERVER_LOADING = 3;
    public final static int SEARCH_SERVER = 4;
    public final static int SOCIAL_INVITE = 5;
    public final static int CALL_HISTORY = 6;
    public final static int RECIPIENT_CHAT = 7;
    public final static int MULTI_RECIPIENT_CHAT = 8;
    public final static int CHAT_OPENER = 9;
    public final static int MULTI_RECIPIENT_CHAT_OPENER = 10;
    public final static int CONFERENCE_CONTACT = 11;
    public final static int CONFERENCE_SETTINGS = 12;
    public final static int CONFERENCE_ADD_PEERS_OPENER = 13;
    public final static int PROFILE = 14;

    /**
     * Every row type but UNKNOWN, one entry each, so its length is the count of view types.
     */
    public static int[] values() {
        return new int[]{AB, SEARCH_SPECIAL, SEARCH_AB, SEARCH_SERVER_LOADING, SEARCH_SERVER, SOCIAL_INVITE,
                CALL_HISTORY, RECIPIENT_CHAT, MULTI_RECIPIENT_CHAT, CHAT_OPENER, MULTI_RECIPIENT_CHAT_OPENER,
                CONFERENCE_CONTACT, CONFERENCE_SETTINGS, CONFERENCE_ADD_PEERS_OPENER, PROFILE};
    }
}
