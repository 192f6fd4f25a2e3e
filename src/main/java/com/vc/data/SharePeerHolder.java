/*
 * Stores one peer id in a lazily created shared holder; clear blanks the id and drops the
 * instance, so the next getInstance call builds a fresh holder.
 */
package com.vc.data;

public class SharePeerHolder {

    private static SharePeerHolder INSTANCE = null;

    private String peerId = "";

    public static SharePeerHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SharePeerHolder();
        }

        return INSTANCE;
    }

    public void clear() {
        peerId = "";
        INSTANCE = null;
    }

    public String getPeerId() {
        return peerId;
    }

    public boolean hasPeerId() {
        return !peerId.isEmpty();
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

}
