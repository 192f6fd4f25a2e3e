/*
 * Contact list row of view type 4 that wraps one peer together with a pair of replacement strings
 * fixed at construction. Its menu flag is always false and setting it has no effect.
 */
package com.vc.gui.logic.listview;

import com.vc.data.contacts.PeerDescription;
import com.vc.interfaces.ContactRow;

public class ContactSearchServerRow implements ContactRow {
    private final String mTextTarget;
    private final String mTextReplacement;
    private final PeerDescription mPeer;

    /**
     * The peer-only form sets both replacement strings to empty instead of leaving them null.
     */
    public ContactSearchServerRow( PeerDescription peer) {
        this.mPeer = peer;
        mTextTarget="";
        mTextReplacement="";
    }

    public ContactSearchServerRow(PeerDescription peer, String replacementFrom, String replacementTo){
        this.mPeer = peer;
        mTextTarget = replacementFrom;
        mTextReplacement =replacementTo;
    }
    
    @Override
    public int getViewType() {
        return 4;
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
