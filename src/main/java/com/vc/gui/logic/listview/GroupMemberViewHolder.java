/*
 * Binds one group or conference participant to a two-line list row. init stores the peer, draws
 * its avatar, and writes its name and status. setAvatar picks the avatar style from the peer's
 * item type. setDeleteClickListener turns the first button into a delete button, and init and
 * setDeleteBtnVisible decide per peer whether it shows. Every method that reads the stored peer
 * needs init to have run with a non-null participant first.
 */
package com.vc.gui.logic.listview;


import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.AddressBookItem;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.TCListItemTwoLine;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

public class GroupMemberViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

    private TCListItemTwoLine listItem;
    private PeerDescription mPeerDesc;

    /**
     * The row view is kept as listItem, so every later call drives the same item.
     */
    public GroupMemberViewHolder(TCListItemTwoLine item) {
        super(item);
        listItem = item;
    }

    public void hideFirstButton(){
        listItem.hideFirstButton();
    }

    public void hideCallBtn() { listItem.hideCallBtn(); }

    /**
     * Visibility depends only on whether the stored peer is the current user, compared by
     * normalized id: the button is hidden for that user and shown for everyone else.
     */
    public void setDeleteBtnVisible(boolean isEditMode) {
        if (mPeerDesc.getId().equals(MyProfile.getNormalizeMyId())) {
            listItem.hideFirstButton();
        }else {
            listItem.showFirstButton();
        }
    }

    public void init(PeerDescription participant) {
        mPeerDesc = participant;
        if (participant != null) {
            setAvatar(participant.getId());
            // For the current user the first button stays hidden, and the name gets a space plus
            // the localized suffix string.
            if (mPeerDesc.getId().equals(MyProfile.getNormalizeMyId())) {
                listItem.hideFirstButton();
                listItem.setTextFirstLine(mPeerDesc.getDisplayName() + " " +
                        VCEngine.appInfo().getAppCtx().getString(R.string.my_conference_view_holder_suffix));
            } else {
                listItem.setTextFirstLine(mPeerDesc.getDisplayName());
            }
            listItem.setStatus(participant.getStatus(), true);
        } else {
            // With no participant only the two buttons are hidden. mPeerDesc is now null, so
            // setAvatar and setDeleteBtnVisible must wait until init receives a real peer.
            hideCallBtn();
            hideFirstButton();
        }
    }

    public void setAvatar(String peerId) {
        AvatarView viewAvatar = listItem.getmAvatarView();

        // Conference avatars use the conference name from the call info, or the generic conference
        // string when that name is empty.
        if (mPeerDesc.getType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
            viewAvatar.setPeerId(peerId,
                    !mPeerDesc.getCallInfo().getM_conferenceName().isEmpty() ? mPeerDesc.getCallInfo().getM_conferenceName() : VCEngine.appInfo().getAppCtx().getString(R.string.conference),
                    0,
                    AvatarView.AvatarType.CONFERENCE);
        } else if (mPeerDesc.getType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT) {
            viewAvatar.setPeerId(peerId, 0, AvatarView.AvatarType.CHAT);
        } else if (mPeerDesc.getType() == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) {
            // icon chosen by the address prefix of the search result
            viewAvatar.setVisibility(View.VISIBLE);
            // Prefixes are checked in order and the first match wins; an id that matches none of
            // them hides the avatar entirely.
            if (peerId.startsWith("#sip:")) {
                viewAvatar.setImageResource(R.drawable.ic_sip);
            } else if (peerId.startsWith("#h323:")) {
                viewAvatar.setImageResource(R.drawable.ic_h323);
            } else if (peerId.startsWith("#rtsp:")) {
                viewAvatar.setImageResource(R.drawable.ic_rtsp);
            } else if (peerId.startsWith("#tel:")) {
                viewAvatar.setImageResource(R.drawable.ic_phone);
            } else if (peerId.startsWith("\\c\\")) {
                viewAvatar.setImageResource(R.drawable.ic_conf);
            } else {
                viewAvatar.setVisibility(View.GONE);
            }
            viewAvatar.setPeerId(null, 0);
        } else {
            // Ordinary contacts get a name-based avatar sized by the tab_height dimension, whose
            // pixel value is truncated to an int.
            int size = (int) VCEngine.appInfo().getAppCtx().getResources().getDimension(R.dimen.tab_height);
            String name = mPeerDesc.getDisplayName();
            viewAvatar.setPeerId(mPeerDesc.getId(), name, size);
        }
    }

    /**
     * Installs the delete icon and the handler on the first button; whether the button shows is
     * decided separately by init and setDeleteBtnVisible.
     */
    public void setDeleteClickListener(View.OnClickListener clickListener) {
        listItem.configureFirstButton(R.drawable.im_btn_delete, clickListener);
    }

    public PeerDescription getmPeerDesc() {
        return mPeerDesc;
    }

    public TCListItemTwoLine getListItem() {
        return listItem;
    }
}
