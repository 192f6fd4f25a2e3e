/*
 * Process-wide FIFO queue of pending call notifications, each a Bundle holding a peer id, a
 * Call.NotificationType ordinal as the dialog type and, for role requests, the required role.
 * Producers append through the add methods. getLastNotificationsData hands entries out oldest
 * first, and removeNotificationIfNeed drops every entry matching a peer and type.
 */
package com.vc.gui.logic;

import android.os.Bundle;

import com.vc.gui.activities.Call;

import java.util.Iterator;
import java.util.LinkedList;

public class PeerConferenceNotificationQueue {

    private static PeerConferenceNotificationQueue instance;

    private final LinkedList<Bundle> queue = new LinkedList<>();

    private final String ARG_DIALOG_TYPE = "dialog_type";
    private final String ARG_PEER_ID = "peer_id";
    private final String ARG_ROLE = "dialog_role";

    /**
     * Creates the single instance lazily on the first call.
     */
    public static PeerConferenceNotificationQueue getInstance() {
        if (instance == null) {
            instance = new PeerConferenceNotificationQueue();
        }

        return instance;
    }

    /**
     * Appends a caller-built Bundle unchanged; it matches removals only if it uses the same key
     * names.
     */
    public void addNotification(Bundle bundle) {
        queue.add(bundle);
    }

    public void addEntryRequest(String peerId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PEER_ID, peerId);
        // The type is stored as the enum ordinal, so reordering Call.NotificationType changes the
        // stored values.
        bundle.putInt(ARG_DIALOG_TYPE, Call.NotificationType.ENTRY_REQUEST.ordinal());
        queue.add(bundle);
    }

    public void addRecordRequest(String peerId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PEER_ID, peerId);
        bundle.putInt(ARG_DIALOG_TYPE, Call.NotificationType.RECORD_REQUEST.ordinal());
        queue.add(bundle);
    }

    public void addRoleOffer(String peerId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PEER_ID, peerId);
        bundle.putInt(ARG_DIALOG_TYPE, Call.NotificationType.ROLE_INVITATION.ordinal());
        queue.add(bundle);
    }

    public void addRoleRequest(String peerId, int requiredRole) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PEER_ID, peerId);
        bundle.putInt(ARG_DIALOG_TYPE, Call.NotificationType.ROLE_REQUEST.ordinal());
        bundle.putInt(ARG_ROLE, requiredRole);
        queue.add(bundle);
    }

    /**
     * Whatever the name says, this removes and returns the oldest entry, or null when the queue is
     * empty.
     */
    public Bundle getLastNotificationsData() {
        if (queue.size() >= 1) {
            return queue.removeFirst();
        } else {
            return null;
        }
    }

    /**
     * Removes every entry with that type and peer, not just the first, using the iterator so
     * removal during traversal is allowed; a bundle with no type reads as 0.
     */
    public void removeNotificationIfNeed(String peerId, int dialogType) {

        Iterator<Bundle> iterator = queue.iterator();
        while (iterator.hasNext()) {
            Bundle bundle = iterator.next();
            int type = bundle.getInt(ARG_DIALOG_TYPE);

            if (type == dialogType && bundle.getString(ARG_PEER_ID).equals(peerId)) {
                iterator.remove();
            }
        }

    }

}
