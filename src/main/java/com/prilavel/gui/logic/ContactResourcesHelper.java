/*
 * Maps a contact's combined presence status to a description string and a status icon, and
 * supplies icons for group chats and for contacts missing from the address book. Each int overload
 * turns an ordinal into a CombinedStatus with FromInt and delegates to the enum overload, so both
 * routes give the same resource.
 */
package com.prilavel.gui.logic;

import com.prilavel.videochat.R;
import com.vc.data.contacts.FullStatus;
import com.vc.hwlib.InfoHub;
import com.vc.interfaces.ContactResources;

public class ContactResourcesHelper implements ContactResources {

    @Override
    public int getStatusDescriptionResId(FullStatus.CombinedStatus status) {
        // Switches on the declaration order of CombinedStatus
        switch (status.ordinal()) {
            // Ordinals 4, 5 and 6 share the in-conference text; any ordinal not listed, such as 0
            // to 2, 10 or 12 to 14, falls to the offline text.
            case 3:
                return com.prilavel.media.R.string.profile_status_online;
            case 4:
            case 5:
            case 6:
                return com.prilavel.media.R.string.profile_status_in_conference;
            case 7:
                return com.prilavel.media.R.string.profile_status_conference_holder;
            case 8:
                return com.prilavel.media.R.string.profile_status_in_cloud;
            case 9:
                return com.prilavel.media.R.string.profile_status_online_phone;
            case 11:
                return com.prilavel.media.R.string.profile_status_online_sip;
            case 15:
                return com.prilavel.media.R.string.user_away_status;
            case 16:
                return com.prilavel.media.R.string.profile_status_dnd;
            default:
                return com.prilavel.media.R.string.profile_status_offline;
        }
    }

    @Override
    public int getStatusDescriptionResId(int statusOrdinal) {
        return getStatusDescriptionResId(FullStatus.CombinedStatus.FromInt(statusOrdinal));
    }

    @Override
    public int getStatusResId(FullStatus.CombinedStatus combinedStatus) {
        // Unlike the description lookup, this matches constants by name, so reordering the enum
        // does not change it. BUSY, VIP_PUBLIC and PUBLIC share the busy icon, and any constant
        // not listed gets the offline icon.
        switch (combinedStatus) {
            case ONLINE:
                return R.drawable.ic_status_online;
            case BUSY:
                return R.drawable.ic_status_busy;
            case IN_CLOUD:
                return R.drawable.ic_status_in_cloud;
            case MULTIHOST:
                return R.drawable.ic_status_headingconf;
            case ONLINE_PHONE:
                return R.drawable.ic_status_phone_online;
            case BUSY_PHONE:
                return R.drawable.ic_status_phone_busy;
            case ONLINE_SIP:
                return R.drawable.ic_status_sip_online;
            case BUSY_SIP:
                return R.drawable.ic_status_sip_busy;
            case VIP_PUBLIC:
                return R.drawable.ic_status_busy;
            case PUBLIC:
                return R.drawable.ic_status_busy;
            case AWAY:
                return R.drawable.ic_away;
            case DND:
                return R.drawable.ic_dnd;
            default:
                return R.drawable.ic_status_offline;
        }
    }

    @Override
    public int getStatusResId(int statusOrdinal) {
        return getStatusResId(FullStatus.CombinedStatus.FromInt(statusOrdinal));
    }

    @Override
    public int getGroupChatStatusResId(boolean isGroup) {
        // Returns the same group chat avatar for either value of isGroup.
        return R.drawable.avatar_groupchat_list;
    }

    @Override
    public int getNotInAbResId() {
        // Android TV gets its own undefined-status icon; other devices get the standard one.
        if (InfoHub.isAndroidTV()) {
            return R.drawable.ic_tv_status_undefined;
        }
        return R.drawable.ic_status_undefined;
    }
}
