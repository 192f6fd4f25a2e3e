/*
 * Contact list row with the fixed view type 3 that holds no peer, since getPeerDesc returns null,
 * never shows a menu, and ignores any write to the menu flag.
 */
package com.vc.gui.logic.listview;

import com.vc.data.contacts.PeerDescription;
import com.vc.interfaces.ContactRow;

public class ContactSearchServerLoadingRow implements ContactRow {
    
    @Override
    public int getViewType() {
        return 3;
    }
    
    @Override
    public PeerDescription getPeerDesc() {
        return null;
    }
    
    @Override
    public boolean getShowMenuFlag() {
        return false;
    }
    
    @Override
    public void setShowMenuFlag(boolean showMenuFlag) {
        
    }
    
}
