/*
 * Folds a presence status together with the extended fields inherited from ExtStatus (cloud, DND,
 * away, extended presence, device type) into one CombinedStatus for display. GetCombinedStatus
 * ranks all of these for any contact. GetMyCombinedStatus and GetMyFullCombinedStatus give shorter
 * mappings for the user's own state. The CombinedStatus enum reuses PresenceStatus numbers for its
 * first eight constants and adds fixed numbers for the combined cases.
 */
package com.vc.data.contacts;

import com.vc.data.enums.PresenceStatus;

public final class FullStatus extends ExtStatus {

    /**
     * Shared placeholder with UNDEFINED presence and a fresh ExtStatus, for callers that have no
     * real status.
     */
    public static final FullStatus BAD_STATUS = new FullStatus(PresenceStatus.UNDEFINED, new ExtStatus());

    private PresenceStatus mStatus;

    /**
     * A null status becomes UNDEFINED, so every later comparison and every mStatus.ToInt() call
     * works on a real value.
     */
    public FullStatus(PresenceStatus status, ExtStatus ext) {
        super(ext);
        if (status == null) {
            status = PresenceStatus.UNDEFINED;
        }
        mStatus = status;
    }

    /**
     * Checks run in priority order. DND wins unless the status is BUSY or MULTIHOST, and only
     * while online or offline-in-cloud. Then come away and extended presence for online users,
     * then IN_CLOUD for cloud-offline users, then MULTIHOST or device-specific variants, and last
     * a number lookup. Example: ONLINE, not DND or away, extended presence 0, device type 10 gives
     * ONLINE_PHONE.
     */
    public CombinedStatus GetCombinedStatus() {
        boolean online = mStatus == PresenceStatus.ONLINE;
        // Depends on PresenceStatus numbering: any status numbered at or below LOGOFF counts as
        // offline here.
        boolean inclOffline = IsInCloud() && mStatus.ToInt() <= PresenceStatus.LOGOFF.ToInt();
        boolean isBusyStatus = mStatus == PresenceStatus.BUSY || mStatus == PresenceStatus.MULTIHOST;
        if(IsDND() && !isBusyStatus && (inclOffline || online)) return CombinedStatus.DND;

        if (online) {
            if (IsAway()) {
                return CombinedStatus.AWAY;
            }

            // An online user whose extended presence matches neither case falls through to the
            // device-type checks below.
            switch (GetExtPresenceStatus()) {
                case 1:
                    return CombinedStatus.FREE_FOR_CHAT;
                case 17:
                    return CombinedStatus.NOT_AVAILABLE;
            }
        }
        else if (inclOffline) {
            return CombinedStatus.IN_CLOUD;
        }

        if (online || isBusyStatus) {
            if (mStatus == PresenceStatus.MULTIHOST) {
                return CombinedStatus.MULTIHOST;
            }
            switch (GetDeviceType()) {
                case 10:
                    return isBusyStatus ? CombinedStatus.BUSY_PHONE : CombinedStatus.ONLINE_PHONE;
                case 30:
                    return isBusyStatus ? CombinedStatus.BUSY_SIP : CombinedStatus.ONLINE_SIP;
            }
        }

        // Looks up by number. The first eight constants reuse PresenceStatus numbers, so BUSY maps
        // to CombinedStatus.BUSY, and a number no constant holds gives UNDEFINED.
        return CombinedStatus.FromInt(mStatus.ToInt());
    }

    /**
     * Treats ONLINE, MULTIHOST and BUSY alike as available. DND beats device type, device type 10
     * gives ONLINE_PHONE, any other device gives ONLINE, and every other status gives UNDEFINED.
     */
    public CombinedStatus GetMyCombinedStatus() {
        boolean available = mStatus == PresenceStatus.ONLINE || mStatus == PresenceStatus.MULTIHOST || mStatus == PresenceStatus.BUSY;

        if (available) {
            if (IsDND()) {
                return CombinedStatus.DND;
            }

            switch (GetDeviceType()) {
                case 10:
                    return CombinedStatus.ONLINE_PHONE;
                default:
                    return CombinedStatus.ONLINE;
            }
        }
        return CombinedStatus.UNDEFINED;
    }

    /**
     * Unlike GetMyCombinedStatus, MULTIHOST and BUSY are returned as themselves and are checked
     * before DND, so a BUSY user with DND set gets BUSY.
     */
    public CombinedStatus GetMyFullCombinedStatus() {
        boolean available = mStatus == PresenceStatus.ONLINE || mStatus == PresenceStatus.MULTIHOST || mStatus == PresenceStatus.BUSY;

        if (available) {

            if (mStatus == PresenceStatus.MULTIHOST) {
                return CombinedStatus.MULTIHOST;
            }

            if (mStatus == PresenceStatus.BUSY) {
                return CombinedStatus.BUSY;
            }

            if (IsDND()) {
                return CombinedStatus.DND;
            }

            return CombinedStatus.ONLINE;
        }
        return CombinedStatus.UNDEFINED;
    }

    public PresenceStatus GetPresenceStatus() {
        return mStatus;
    }

    /**
     * This busy set (BUSY, PUBLIC, VIP_PUBLIC) differs from the BUSY/MULTIHOST set that
     * GetCombinedStatus uses.
     */
    public boolean IsBusy() {
        return (mStatus == PresenceStatus.BUSY || mStatus == PresenceStatus.PUBLIC || mStatus ==PresenceStatus.VIP_PUBLIC);
    }

    public boolean IsOnline() {
        return (mStatus == PresenceStatus.ONLINE || mStatus == PresenceStatus.MULTIHOST);
    }

    public enum CombinedStatus {
        UNDEFINED(PresenceStatus.UNDEFINED.ToInt()),
        INVALID(PresenceStatus.INVALID.ToInt()),
        LOGOFF(PresenceStatus.LOGOFF.ToInt()),
        ONLINE(PresenceStatus.ONLINE.ToInt()),
        BUSY(PresenceStatus.BUSY.ToInt()),
        PUBLIC(PresenceStatus.PUBLIC.ToInt()),
        VIP_PUBLIC(PresenceStatus.VIP_PUBLIC.ToInt()),
        MULTIHOST(PresenceStatus.MULTIHOST.ToInt()),
        IN_CLOUD(6),
        ONLINE_PHONE(7),
        BUSY_PHONE(8),
        ONLINE_SIP(9),
        BUSY_SIP(10),
        FREE_FOR_CHAT(11),
        NOT_AVAILABLE(17),
        AWAY(16),
        DND(32);

        private final int value;

        CombinedStatus(int value) {
            this.value = value;
        }

        /**
         * Linear scan over values(); the first constant with that number wins, and a number none
         * holds returns UNDEFINED.
         */
        public static CombinedStatus FromInt(int value) {
            for (CombinedStatus status : CombinedStatus.values()) {
                if (status.ToInt() == value) return status;
            }
            return UNDEFINED;
        }

        public int ToInt() {
            return value;
        }
    }
}
