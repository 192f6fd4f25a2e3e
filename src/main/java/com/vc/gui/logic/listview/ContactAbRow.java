/*
 * Wraps an address-book peer item as a list row that always reports view type 0 and carries a
 * menu-visibility flag that callers switch through the ContactRow methods.
 */
package com.vc.gui.logic.listview;

import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.interfaces.ContactRow;

public class ContactAbRow implements ContactRow {
    private final ABPeerItem mPeer;
    private final String mTextTarget;
    private final String mTextReplacement;
    /**
     * Starts false, so a new row shows no menu; it is public, so it can also be set directly,
     * bypassing setShowMenuFlag.
     */
    public boolean isShowMenu = false;

    /**
     * Both text fields are set to empty strings here.
     */
    public ContactAbRow(ABPeerItem peerItem){
       this.mPeer = peerItem;
       this.mTextTarget = "";
       this.mTextReplacement = "";
    }

    public ContactAbRow(ABPeerItem item, String mTextTarget, String mTextReplacement){
        this.mPeer = item;
        this.mTextTarget = mTextTarget;
        this.mTextReplacement = mTextReplacement;
    }

    /**
     * Reads through the peer's contact info, so both the peer and its contact info must be
     * non-null or this throws.
     */
    public String getPeerId(){
        return mPeer.getContactInfo().GetId();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ABPeerItem getPeerItem() {
        return mPeer;
    }

    @Override
    public boolean getShowMenuFlag() {
        return isShowMenu;
    }

    @Override
    public void setShowMenuFlag(boolean status) {
        isShowMenu = status;
    }
}
