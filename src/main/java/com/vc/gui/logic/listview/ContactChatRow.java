package com.vc.gui.logic.listview;

import com.vc.utils.LibUtils;

import android.text.SpannableStringBuilder;

import com.vc.data.contacts.PeerDescription;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.utils.ChatUtils;

/**
 * Wraps one JniChatItem; the unread count and group flag are read once at construction and do not
 * follow later changes.
 */
public class ContactChatRow {
    private static final boolean PRINT_LOG = false;

    private JniChatItem jniChatItem;
    private boolean isGroup;
    private final int mUnreadCount;

    public ContactChatRow(JniChatItem jniChatItem) {
        this.jniChatItem = jniChatItem;
        this.mUnreadCount = ChatManagerHelper.getUnreadItemCount(jniChatItem.chatId);
        isGroup = !ChatManagerHelper.isP2PChat(jniChatItem.chatId);
    }

    public int getViewType() {
        // View type 7 identifies chat rows among contact rows.
        return 7;
    }

    public void setShowMenuFlag(boolean showMenuFlag) {

    }

    public boolean getShowMenuFlag() {
        return false;
    }

    public Integer getUnreadCount() {
        return mUnreadCount;
    }

    public Boolean isGroup() {
        return isGroup;
    }

    public String getDisplayName() {
        // Groups show their title; one-to-one chats show the peer's display name looked up from
        // the chat's peer id.
        return isGroup ? ChatManagerHelper.getGroupChatTitle(jniChatItem.chatId) :
                LibUtils.getInstance().getDisplayName(ChatManagerHelper.getPeerIdByChatId(jniChatItem.chatId));
    }

    public String getInterlocutor() {
        // For groups the interlocutor is the title, not an id, so it is not a peer id there.
        return isGroup ? ChatManagerHelper.getGroupChatTitle(jniChatItem.chatId) :
                ChatManagerHelper.getPeerIdByChatId(jniChatItem.chatId);
    }

    public String getChatId() {
        return jniChatItem.chatId;
    }

    public SpannableStringBuilder getPreviewTxt() {
        // Preview text is rebuilt on every call.
        return ChatUtils.makeContactViewHolderChatTxt(jniChatItem, null);
    }

    public Long getDate(){
        return jniChatItem.time;
    }

    public PeerDescription getPeerDesc() {
        return null;
    }

}
