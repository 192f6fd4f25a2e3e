/*
 * A single callback that reports which action, from a fixed set of six, the UI applies to a
 * conference peer.
 */
package com.vc.interfaces.observer;

import com.vc.data.contacts.PeerConference;

public interface OnConferenceUiEventListener {

    public enum ConferencePeerAction{
        CHAT,
        ADD_TO_AB,
        BAN,
        KICK,
        INVITE_TO_PODIUM,
        REMOVE_FROM_PODIUM

    }

    public void onConferencePeerAction(PeerConference peer, ConferencePeerAction action);
}
