/*
 * Contact list row of view type 1 that wraps a single peer given at construction. It never shows a
 * menu, and writes to the menu flag are ignored.
 */
package com.vc.gui.logic.listview;

import com.vc.data.contacts.PeerDescription;
import com.vc.interfaces.ContactRow;

public class ContactSearchSpecialRow implements ContactRow {
    private final PeerDescription mPeer;
    
    public ContactSearchSpecialRow(final PeerDescription peer) {
        mPeer = peer;
    }
    
    @Override
    public int getViewType() {
        return 1;
    }
    
    @Override
    public PeerDescription getPeerDesc() {
        return mPeer;
    }
    
    @Override
    public boolean getShowMenuFlag() {
        return false;
    }
    
    @Override
    public void setShowMenuFlag(boolean showMenuFlag) {
        //no-op
    }
}
