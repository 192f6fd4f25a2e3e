package com.vc.interfaces;

import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.abitems.ABPeerItem;

public interface ContactRow {
    /**
     * Underline markers and an empty string shared by every implementing row.
     */
    String HTML_U_TAG = "<u>";
    String HTML_U_CLOSE_TAG = "</u>";
    String EMPTY_STR = "";

    /** Rows that show no address-book peer (search, openers, settings) hold none. */
    default ABPeerItem getPeerItem() {
        return null;
    }

    /** The peer a row of the search and opener kinds stands for; none by default. */
    default PeerDescription getPeerDesc() {
        return null;
    }

    boolean getShowMenuFlag();

    void setShowMenuFlag(boolean showMenuFlag);

    int getViewType();
}
