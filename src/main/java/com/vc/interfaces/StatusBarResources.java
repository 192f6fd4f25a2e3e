package com.vc.interfaces;

public interface StatusBarResources {
    /**
     * Maps each StatusBarResource value to an icon resource id.
     */
    int getIconId(StatusBarResource res);

    /** The large icon of a notification kind; the small icon stands in where no larger one is drawn. */
    default int getBigIconId(StatusBarResource res) {
        return getIconId(res);
    }

    enum StatusBarResource {
        MSG,
        CALL_MISSED,
        OUTGOING_CALL,
        IN_CONFERENCE,
        INCOMING_INVITATION,
        WARNING,
        ONLINE,
        NEW_CONTACT_ADDED
    }
}
