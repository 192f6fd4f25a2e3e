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
 * Non-selectable list row with a button that toggles the chat list open or closed.
 */
public class ContactChatOpenerRow implements ContactRow {
    private final View.OnClickListener mOnClickListener;
    private final boolean isOpen;

    public ContactChatOpenerRow(View.OnClickListener onClickListener, boolean isOpen) {
        mOnClickListener = onClickListener;
        this.isOpen = isOpen;
    }

    @Override
    public int getViewType() {
        // View type 9 must equal ChatOpenerViewHolder.getViewType so recycled views match this
        // row.
        return 9;
    }

    public boolean isEnabled() {
        return false;
    }

    public static class ChatOpenerViewHolder extends ContactDefaultHolder {
        private View btnChatOpener;
        private TextView btnChatOpenerText;
        private View btnChatOpenerIcon;
        @Override
        public int getViewType() {
            return 9;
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

            // Inflated with no parent, so root layout params from the XML are not applied.
            rowView = inflater.inflate(R.layout.contact_chat_opener, null);

            contactViewHolder.btnChatOpener = rowView.findViewById(R.id.btn_chat_opener);
            contactViewHolder.btnChatOpenerText = rowView.findViewById(R.id.btn_chat_opener_text);
            contactViewHolder.btnChatOpenerIcon = rowView.findViewById(R.id.btn_chat_opener_icon);

            rowView.setTag(contactViewHolder);
        } else {
            rowView = convertView;

            // A recycled view is assumed to carry a ChatOpenerViewHolder tag; a view from another
            // row type would fail this cast.
            contactViewHolder = (ChatOpenerViewHolder)rowView.getTag();
        }

        // A null listener leaves any listener set earlier on a recycled view in place.
        if(mOnClickListener != null) {
            contactViewHolder.btnChatOpener.setOnClickListener(mOnClickListener);
        }
        // When open, the text offers closing the list and the icon is hidden; when closed, it
        // offers a new chat with the icon shown.
        contactViewHolder.btnChatOpenerText.setText(isOpen ?
                R.string.close_list :
                R.string.new_chat);
        contactViewHolder.btnChatOpenerIcon.setVisibility(isOpen ? View.GONE : View.VISIBLE);

        return rowView;
    }
}
