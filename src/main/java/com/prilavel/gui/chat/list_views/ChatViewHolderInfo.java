/*
 * Shows a system info line in the chat as a single text view, for items whose ext info is a
 * participant action or a leave, or for a global pinned-messages change. On each bind it looks the
 * text view up again and paints the item background with colorDef. It then sets the text that
 * ChatUtils builds from the item. Before that, it checks whether the peer named by the item is a
 * known contact and only logs a warning when it is not.
 */
package com.prilavel.gui.chat.list_views;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.prilavel.gui.logic.adapters.chat.ChatItemsListAdapter;
import com.prilavel.gui.model.chat.listitems.ChatItem;
import com.prilavel.media.R;
import com.vc.jnilib.chat.JniChatParticipantAction;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.jnilib.chat.JniExtInfo;
import com.vc.jnilib.chat.JniLeaveChat;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;
import com.vc.utils.log.AppLogger;

/**
 * View Holder for state {@link R.layout#chat_item_info_layout chat_item_info_layout }
 */
public class ChatViewHolderInfo extends ChatViewHolder {
    private TextView tvInfo;

    public ChatViewHolderInfo(View itemView) {
        super(itemView);
    }

    public static ChatViewHolderInfo newInstance(View itemView) {
        return new ChatViewHolderInfo(itemView);
    }

    private void setInfoTxt() {
        checkContactInfoIsNotEmpty();

        SpannableStringBuilder spannableSB = ChatUtils.createChatPreviewFromExtInfo(getJniChatItem(), this);

        // An empty or null preview clears the previous text on this reused view.
        if (spannableSB == null || spannableSB.length() == 0) {
            if (tvInfo != null)
                tvInfo.setText("");
            return;
        }

        if (tvInfo != null)
            tvInfo.setText(spannableSB);
    }

    private void checkContactInfoIsNotEmpty() {

        // A pinned-messages change carries the peer on the item itself. Every other type takes it
        // from the ext info, and an ext info that is neither a participant action nor a leave
        // gives "", which skips the contact lookup.
        String peerId = getJniChatItem().type == JniChatTypes.ItemType.ITGlobalPinnedMessagesChanged ?
                getJniChatItem().peerId : getPeerIdForAction(getJniChatItem().extInfo);

        if (!peerId.isEmpty()) {
            // The warning is logged only when the contact is missing and the holder is attached to
            // a ChatItemsListAdapter. Either way, the text is still built afterwards.
            if (VCEngine.getManagers().getData().getContactsManager().GetContact(peerId) == null
                    && getBindingAdapter() instanceof ChatItemsListAdapter)
                AppLogger.w("ChatItemInfoViewHolder", "peerId is Empty!");
        }
    }

    private String getPeerIdForAction(JniExtInfo extInfo) {
        if (extInfo instanceof JniChatParticipantAction) {
            return ((JniChatParticipantAction) extInfo).participant;

        } else if (extInfo instanceof JniLeaveChat) {
            return ((JniLeaveChat) extInfo).leftParticipant;
        }
        return "";
    }

    @Override
    public void bindViews() {
        // initUi runs on every bind rather than once at creation, so tvInfo is always looked up
        // before setInfoTxt uses it.
        initUi();
        setInfoTxt();
    }

    @Override
    public void setChatItem(ChatItem chatItem) {
        super.setChatItem(chatItem);
    }

    public void initUi() {
        tvInfo = itemView.findViewById(R.id.tv_additional_info);
        itemView.setBackgroundColor(colorDef);
    }
}
