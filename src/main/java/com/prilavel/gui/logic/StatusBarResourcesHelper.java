/*
 * Maps each status bar notification kind to its drawable resource id. ONLINE and WARNING share one
 * icon, and any kind not listed returns 0.
 */
package com.prilavel.gui.logic;

import com.prilavel.videochat.R;
import com.vc.interfaces.StatusBarResources;

public class StatusBarResourcesHelper implements StatusBarResources {

    @Override
    public int getIconId(StatusBarResource statusBarResource) {
        switch (statusBarResource) {
            case CALL_MISSED:
                return R.drawable.ic_missed_call_notification;
            case INCOMING_INVITATION:
                return R.drawable.ic_notif_incoming;
            case MSG:
                return R.drawable.ic_missed_message;
            case OUTGOING_CALL:
                return R.drawable.ic_outgoing_call_status_bar;
            case ONLINE:
            case WARNING:
                return R.drawable.ic_status_status_bar;
            case IN_CONFERENCE:
                return R.drawable.ic_notif_active_call;
            case NEW_CONTACT_ADDED:
                return R.drawable.ic_useradd_inv_notif;
            default:
                // 0 is not a valid Android resource id, so it stands for "no icon".
                return 0;
        }
    }

}
