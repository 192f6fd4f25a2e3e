/*
 * Holds one chat's list-row data: identity, type, last message, read markers, unread count, mute
 * flag, and the chat's text and audio drafts. It also keeps a sort time that reflects the latest
 * activity. The two message-based constructors derive that time from the last message and the
 * drafts. The third constructor has no message and takes the time as given. The query methods
 * combine the chat type and last message with the current call session.
 */
package com.vc.data.chat;

import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.session_manager.instances.SessionInfo;

public class ChatData {
    public final String chatId;
    public String title;
    public final JniChatTypes.ChatType type;
    public String peerId;
    public String ownerId;
    public final byte[] avatar;
    public final JniChatItem lastMessage;
    public final String chatReadMarker;
    public final String userReadMarker;
    public int unreadCount;
    public final boolean isMuted;
    public final ChatDraft chatDraft;
    public final AudioDraftInfo audioDraft;

    private long time;

    public ChatData(String chatId, String title, int type, String peerId, byte[] avatar, JniChatItem lastMessage,
                    String chatReadMarker, String userReadMarker, int unreadCount, boolean isMuted) {
        this.chatId = chatId;
        this.title = title;
        this.type = JniChatTypes.ChatType.FromInt(type);
        this.peerId = peerId;
        // Each constructor sets ownerId to the same value as peerId; only later assignment to the
        // public fields can make them differ.
        this.ownerId = peerId;
        this.avatar = avatar;
        this.lastMessage = lastMessage;
        this.chatReadMarker = chatReadMarker;
        this.userReadMarker = userReadMarker;
        this.unreadCount = unreadCount;
        this.isMuted = isMuted;
        this.chatDraft = new ChatDraft(chatId);
        this.audioDraft = new AudioDraftInfo(chatId);
        // Must stay the last step: setLastActionChatTime reads lastMessage, chatDraft and
        // audioDraft, which would still be null if it ran earlier.
        this.time = setLastActionChatTime();
    }

    public ChatData(String chatId, String title, int type, String peerId, byte[] avatar, JniChatItem lastMessage,
                    String chatReadMarker, String userReadMarker, int unreadCount, boolean isMuted, ChatDraft chatDraft) {
        this.chatId = chatId;
        this.title = title;
        this.type = JniChatTypes.ChatType.FromInt(type);
        this.peerId = peerId;
        this.ownerId = peerId;
        this.avatar = avatar;
        this.lastMessage = lastMessage;
        this.chatReadMarker = chatReadMarker;
        this.userReadMarker = userReadMarker;
        this.unreadCount = unreadCount;
        this.isMuted = isMuted;
        this.chatDraft = chatDraft;
        this.audioDraft = new AudioDraftInfo(chatId);
        this.time = setLastActionChatTime();
    }

    /**
     * Builds a chat with no last message: empty read markers, zero unread, unmuted. The time is
     * used as passed instead of being derived.
     */
    public ChatData(String chatId, String title, int type, String ownerId, ChatDraft chatDraft, long time) {
        this.chatId = chatId;
        this.title = title;
        this.type = JniChatTypes.ChatType.FromInt(type);
        this.peerId = ownerId;
        this.ownerId = ownerId;
        this.avatar = null;
        this.lastMessage = null;
        this.chatReadMarker = "";
        this.userReadMarker = "";
        this.unreadCount = 0;
        this.isMuted = false;
        this.chatDraft = chatDraft;
        this.audioDraft = new AudioDraftInfo(chatId);
        this.time = time;
    }

    /**
     * First stores the last message time, or 0 without a message, in time. An existing audio draft
     * then wins outright. Otherwise a text draft wins only if it is newer, else the message time
     * is kept. Example: message at 100 and text draft at 150 gives 150; draft at 90 gives 100.
     */
    private long setLastActionChatTime() {
        time = lastMessage != null ? lastMessage.time : 0;
        if (audioDraft.isExists()) {
            return audioDraft.getTime();
        } else if (chatDraft.isDraftExists() && chatDraft.getDraftTime() > time) {
            return chatDraft.getDraftTime();
        } else {
            return time;
        }
    }

    public ChatDraft getChatDraft() {
        return chatDraft;
    }

    public long getTime() {
        return time;
    }

    public boolean isActiveConferenceChat() {
        // True only while a session is active and the chat linked to the current call has this
        // chatId.
        return SessionInfo.isActive() && ChatManagerHelper.getLinkedChatIdForCurrentCall().equals(chatId);
    }

    public boolean isFavouriteChatAndEmpty() {
        // A favourites chat counts as empty when its last message is a text item with empty text.
        // A null lastMessage gives false.
        return isFavouritesChat() && lastMessage != null && lastMessage.type == JniChatTypes.ItemType.ITText && lastMessage.text.isEmpty();
    }

    public boolean isFavouritesChat()  {
        return type == JniChatTypes.ChatType.favorites;
    }

    public boolean isP2P() {
        return type == JniChatTypes.ChatType.p2p;
    }
}
