package com.vc.interfaces;

import com.vc.data.contacts.abitems.ABPeerItem;

public interface ContactRow {
    /**
     * Underline markers and an empty string shared by every implementing row.
     */
    String HTML_U_TAG = "<u>";
    String HTML_U_CLOSE_TAG = "</u>";
    String EMPTY_STR = "";

    ABPeerItem getPeerItem();

    boolean getShowMenuFlag();

    void setShowMenuFlag(boolean showMenuFlag);

    int getViewType();
}
