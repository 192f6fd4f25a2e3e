/*
 * Shows a system info line in a chat, such as a participant action or someone leaving. Binding
 * stores the item, looks up the text view, sets the default background and then builds the text
 * with ChatUtils. Before the text is built, if the event names a participant the contacts manager
 * does not know yet, the item's id is registered with the ChatItemsListAdapter under that peer id.
 */
package com.prilavel.gui.logic.adapters.chat;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.prilavel.gui.models.chat.listitems.ChatItem;
import com.prilavel.media.R;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatParticipantAction;
import com.vc.jnilib.chat.JniExtInfo;
import com.vc.jnilib.chat.JniLeaveChat;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;

public class ChatItemInfoViewHolder extends ChatViewHolder implements BindingViewHolder {
    private TextView tvInfo;

    public ChatItemInfoViewHolder(View itemView) {
        super(itemView);
    }

    public static ChatItemInfoViewHolder newInstance(View rootView) {
        return new ChatItemInfoViewHolder(rootView);
    }

    /**
     * An empty peer id means the event names nobody, so no contact lookup is made.
     */
    private void checkContactInfoIsNotEmpty() {
        String peerId = getPeerIdForAction(jniChatItem.extInfo);
        if (peerId.isEmpty()) {
            return;
        }

        if (VCEngine.getManagers().getData().getContactsManager().GetContact(peerId) == null
                && getBindingAdapter() instanceof ChatItemsListAdapter) {
            // Wait for contact info update
            ((ChatItemsListAdapter) getBindingAdapter()).addWaitingForContactUpdateList(peerId, jniChatItem.id);
        }
    }

    /**
     * Returns the participant for a participant action and the leaver for a leave event; for any
     * other ext info it returns an empty string.
     */
    private String getPeerIdForAction(JniExtInfo extInfo) {
        if (extInfo instanceof JniChatParticipantAction) {
            return ((JniChatParticipantAction) extInfo).participant;
        } else if (extInfo instanceof JniLeaveChat) {
            return ((JniLeaveChat) extInfo).leftParticipant;
        }

        return "";
    }

    /**
     * The item is stored before setInfoTxt runs, because both the contact check and ChatUtils read
     * jniChatItem.
     */
    private void bind(JniChatItem jniChatItem) {
        this.jniChatItem = jniChatItem;
        initUi();
        setInfoTxt();
    }

    private void setInfoTxt() {
        checkContactInfoIsNotEmpty();

        SpannableStringBuilder infoBuilder = ChatUtils.createChatPreviewFromExtInfo(jniChatItem, this);
        // Null or empty text clears what tvInfo showed for an earlier item.
        tvInfo.setText(infoBuilder);
    }

    @Override
    public void bind(ChatItem chatItem) {
        bind(chatItem.getJniChatItem());
    }

    public void initUi() {
        tvInfo = itemView.findViewById(R.id.tv_additional_info);

        itemView.setBackgroundColor(colorDef);
    }
}
