package com.vc.data.contacts;

import java.util.ArrayList;

/**
 * A list of peers handed out by the contact storage and the search.
 */
public class PeerListWrapper {

    private final ArrayList<PeerDescription> peerList;

    public PeerListWrapper(ArrayList<PeerDescription> peerList) {
        this.peerList = peerList;
    }

    public ArrayList<PeerDescription> getPeerList() {
        return peerList;
    }
}
