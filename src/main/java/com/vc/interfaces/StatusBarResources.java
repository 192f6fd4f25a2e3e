package com.vc.interfaces;

import com.prilavel.media.R;

public interface StatusBarResources {
    /**
     * Maps each StatusBarResource value to an icon resource id.
     */
    int getIconId(StatusBarResource res);

    /**
     * The large icon of a notification of each kind.
     */
    default int getBigIconId(StatusBarResource res) {
        switch (res) {
            case MSG:
                return R.drawable.ic_notify_chat_missed;
            case CALL_MISSED:
                return R.drawable.ic_push_notification_call;
            case OUTGOING_CALL:
            case INCOMING_INVITATION:
                return R.drawable.ic_notify_ab_call;
            case IN_CONFERENCE:
                return R.drawable.ic_notify_conference;
            case NEW_CONTACT_ADDED:
                return R.drawable.ic_push_notification_add_contact;
            default:
                return R.drawable.ic_notify_online;
        }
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
