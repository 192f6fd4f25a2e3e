/*
 * Row model for one conference member that carries only a peer id; it reports view type 11, has no
 * peer item and never shows a menu, ignoring any attempt to set that flag.
 */
package com.vc.gui.logic.listview;

import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.interfaces.ContactRow;

public class ContactConferenceRow implements ContactRow {

    private final String mId;

    public ContactConferenceRow(String id) {
        mId = id;
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public void setShowMenuFlag(boolean showMenuFlag) {

    }

    @Override
    public ABPeerItem getPeerItem() {
        return null;
    }

    @Override
    public boolean getShowMenuFlag() {
        return false;
    }

    public String getPeerId() {
        return mId;
    }
}
