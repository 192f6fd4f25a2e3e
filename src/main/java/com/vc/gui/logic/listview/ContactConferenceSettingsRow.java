package com.vc.gui.logic.listview;

import com.vc.data.contacts.PeerDescription;
import com.vc.interfaces.ContactRow;

/**
 * Placeholder settings row identified only by view type 12; it has no peer and no menu.
 */
public class ContactConferenceSettingsRow implements ContactRow {

    @Override
    public int getViewType() {
        return 12;
    }


    @Override
    public PeerDescription getPeerDesc() {
        return null;
    }

    @Override
    public void setShowMenuFlag(boolean showMenuFlag) {

    }

    @Override
    public boolean getShowMenuFlag() {
        return false;
    }

}
