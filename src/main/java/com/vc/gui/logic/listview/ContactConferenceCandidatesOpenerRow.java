package com.vc.gui.logic.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vc.data.contacts.PeerDescription;
import com.vc.interfaces.ContactDefaultHolder;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.prilavel.videochat.R;

import java.util.HashMap;

/**
 * Non-selectable row with a button that toggles the conference candidates list.
 */
public class ContactConferenceCandidatesOpenerRow implements ContactRow {
    private final View.OnClickListener mOnClickListener;
    private final boolean isOpen;

    public ContactConferenceCandidatesOpenerRow(View.OnClickListener onClickListener, boolean isOpen) {
        mOnClickListener = onClickListener;
        this.isOpen = isOpen;
    }

    @Override
    public int getViewType() {
        // View type 13 must equal ChatOpenerViewHolder.getViewType here so recycled views match
        // this row.
        return 13;
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * Separate from ContactChatOpenerRow's holder of the same name; only this one carries
     * btnAddMembers.
     */
    public static class ChatOpenerViewHolder extends ContactDefaultHolder {
        private View btnAddMembers;
        private View btnMemberOpenerIcon;
        private TextView btnMemberOpenerText;
        @Override
        public int getViewType() {
            return 13;
        }

        @Override
        public String getContactId() {
            return null;
        }
    }

    public String getPeerId() {
        return null;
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

    public View getView(LayoutInflater inflater, View convertView, OnContactElementClickListener contactElementClickListener, HashMap<String, Integer> checkedPhotoList, HashMap<String, Integer> statusList) {
        View rowView;
        final ChatOpenerViewHolder contactViewHolder;

        if (convertView == null) {
            contactViewHolder = new ChatOpenerViewHolder();

            rowView = inflater.inflate(R.layout.contact_conference_candidates_opener, null);

            contactViewHolder.btnAddMembers = rowView.findViewById(R.id.btn_add_members);
            // The icon and text ids are the same ones the chat opener layout uses.
            contactViewHolder.btnMemberOpenerIcon = rowView.findViewById(R.id.btn_chat_opener_icon);
            contactViewHolder.btnMemberOpenerText = rowView.findViewById(R.id.btn_chat_opener_text);

            rowView.setTag(contactViewHolder);
        } else {
            rowView = convertView;

            // Recycled views must carry this class's holder as their tag, otherwise the cast
            // fails.
            contactViewHolder = (ChatOpenerViewHolder)rowView.getTag();
        }

        // A null listener keeps whatever listener a recycled view already had.
        if(mOnClickListener != null) {
            contactViewHolder.btnAddMembers.setOnClickListener(mOnClickListener);
        }
        // When open, the icon is hidden and the text offers closing the list; otherwise it offers
        // adding members.
        contactViewHolder.btnMemberOpenerIcon.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        contactViewHolder.btnMemberOpenerText.setText(isOpen ?
                R.string.close_list : R.string.add_members);

        return rowView;
    }
}
