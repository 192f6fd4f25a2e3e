/*
 * Immutable per-user view of one chat. It holds identity, title and type, read markers, unread
 * count, last message, draft, and pin, mute and unread flags, plus the chat item and the
 * participant and channel flags. The private constructor stores every argument as given, except
 * the chat type, which arrives as an int and is decoded with ChatType.FromInt.
 */
package com.vc.jnilib.chat;

public class JniPersonalContext {
    public final String owner;    //  < идентификатор текущего пользователя
    public final String chatId;   //  < идентификатор чата
    public final String title;    //  < название чата
    public final JniChatTypes.ChatType type;    //  < тип чата
    public final String confId;   //  < идентификатор конференции
    public final String chatReadMarker;         // < маркер глобального прочтения
    public final String userReadMarker;         //  < маркер индивидуального прочтения
    public final int unreadCount;            //  < количество непрочитанных сообщений
    public final JniLastMessage lastMessage;        //  < информация о потенциально последнем сообщении
    public final JniChatDraft draft;             //  < черновик сообщения
    public final long draftUpdateTimestamp;//  < время последнего обновления данного черновика
    public final boolean pin;         //  < признак закреплённого чата
    public final boolean mute;        //  < признак заглушённого чата
    public final boolean markAsUnread;//  < признак чата, помеченного непрочитанным
    public final JniChatItem chatItem;
    public final boolean isParticipant;
    public final boolean isChannel;

    private JniPersonalContext(String owner, String chatId, String title, int type,
                               String confId, String chatReadMarker, String userReadMarker,
                               int unreadCount, JniLastMessage lastMessage, JniChatDraft draft, long draftUpdateTimestamp,
                               boolean pin, boolean mute, boolean markAsUnread, JniChatItem chatItem, boolean isParticipant,
                               boolean isChannel) {
        this.owner = owner;
        this.chatId = chatId;
        this.title = title;
        // Decoded by ordinal, so 1 gives p2p and 5 gives favorites, while 0 or any code outside 0
        // to 5 gives undef.
        this.type = JniChatTypes.ChatType.FromInt(type);
        this.confId = confId;
        this.chatReadMarker = chatReadMarker;
        this.userReadMarker = userReadMarker;
        this.unreadCount = unreadCount;
        // Reference fields such as lastMessage, draft and chatItem are stored as passed, with no
        // null check.
        this.lastMessage = lastMessage;
        this.draft = draft;
        this.draftUpdateTimestamp = draftUpdateTimestamp;
        this.pin = pin;
        // mute is a plain flag here, separate from the three-level MuteMode enum in JniChatTypes.
        this.mute = mute;
        this.markAsUnread = markAsUnread;
        this.chatItem = chatItem;
        this.isParticipant = isParticipant;
        this.isChannel = isChannel;
    }
}
