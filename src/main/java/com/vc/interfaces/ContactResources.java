package com.vc.interfaces;

import com.vc.data.contacts.FullStatus;

/**
 * Each status lookup comes in two overloads: a combined status object or a raw int code.
 */
public interface ContactResources {
    int getStatusDescriptionResId(FullStatus.CombinedStatus status);

    int getStatusDescriptionResId(int status);

    int getStatusResId(int status);

    int getStatusResId(FullStatus.CombinedStatus status);

    /** Callers pass a second flag (animated, or in the address book); the icon is the status's own. */
    default int getStatusResId(int status, boolean flag) {
        return getStatusResId(status);
    }

    int getGroupChatStatusResId(boolean isOnline);

    int getNotInAbResId();
}
