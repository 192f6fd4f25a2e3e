package com.vc.intent;

import com.vc.data.contacts.PeerDescription;

import java.util.List;

/**
 * The list of peers changed; posted sticky with the whole new list.
 */
public class EventPeerListUpdated {
    private final List<PeerDescription> mPeerList;

    public EventPeerListUpdated(List<PeerDescription> peerList) {
        mPeerList = peerList;
    }

    public List<PeerDescription> getPeerList() {
        return mPeerList;
    }
}
