/*
 * Peerless contact list row of view type 5 that builds its own view with the convertView pattern.
 * On first use getView inflates contact_social_invite and stores a SocialInviteViewHolder in the
 * view's tag; later calls reuse the passed view and read the holder back from its tag. Each call
 * then sets the import button's listener to the one given at construction.
 */
package com.vc.gui.logic.listview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.vc.data.contacts.PeerDescription;
import com.vc.interfaces.ContactDefaultHolder;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.prilavel.videochat.R;

import java.util.HashMap;

public class ContactSocialInviteRow implements ContactRow {
    
    private final View.OnClickListener mOnClickListener;
    
    public ContactSocialInviteRow(final View.OnClickListener listener) {
        mOnClickListener = listener;
    }
    
    /**
     * Only the inflater and convertView decide the result; the returned view is either a new one
     * or convertView itself.
     */
    @SuppressLint("InflateParams")
    public View getView(final LayoutInflater inflater, final View convertView,
            final OnContactElementClickListener listener,
            final HashMap<String, Integer> alreadyAddedErrors, final HashMap<String, Integer> mapAddingErrors) {
        SocialInviteViewHolder holder;
        View contactView;
        // A non-null convertView must carry a SocialInviteViewHolder in its tag; otherwise the
        // cast in the else branch throws. Inflating with a null parent skips the layout params a
        // parent would supply.
        if (convertView == null) {
            holder = new SocialInviteViewHolder();
            contactView = inflater.inflate(R.layout.contact_social_invite, null);
            holder.btnContactsImport = contactView.findViewById(R.id.btn_container);
            contactView.setTag(holder);
        } else {
            holder = (SocialInviteViewHolder) convertView.getTag();
            contactView = convertView;
        }
        
        // With a null listener the button keeps whatever listener a recycled view already had.
        if (mOnClickListener != null) {
            holder.btnContactsImport.setOnClickListener(mOnClickListener);
        }
        
        return contactView;
    }
    
    @Override
    public int getViewType() {
        return 5;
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
        //no-op
    }
    
    /**
     * Always returns false, so callers that check this method treat the row as not enabled.
     */
    public boolean isEnabled() {
        return false;
    }
    
    public String getPeerId() {
        return null;
    }
    
    
    /**
     * Holder cached in the view's tag; it reports the same view type 5 as the row and has no
     * contact id.
     */
    public static class SocialInviteViewHolder extends ContactDefaultHolder {
        private View btnContactsImport;
        
        public SocialInviteViewHolder() {
        }
        
        @Override
        public int getViewType() {
            return 5;
        }
        
        @Override
        public String getContactId() {
            return null;
        }
    }
}
