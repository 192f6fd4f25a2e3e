/*
 * Declares storage for chat messages and for the pages of opened chats, keyed by owner and
 * interlocutor ids, plus a chat id where one is given. Reads come back as Cursors, counts or
 * lists. Writes add messages, mark them read or sent, set the buzzed state, and open, save or
 * close chat pages.
 */
package com.vc.interfaces;

import android.database.Cursor;
import com.vc.data.chat.ChatMessage;
import com.vc.data.chat.ChatPage;
import com.vc.data.enums.NotifyVisibilityType;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat history database: messages, opened chat pages and notification state.
 */
public interface IChatHistoryDatabaseManager {
    int getMsgsCount(String selection, String[] selectionArgs);
    Cursor getMsgsIds(String selection, String[] selectionArgs);
    /**
     * There are three ways to read a row: by position among the rows a selection matches, the same
     * with the sort order inverted, or by row id.
     */
    Cursor getChatHistoryRow(String[] columnList, String selection, String[] selectionArgs, int position);
    Cursor getChatHistoryRow(String[] columnList, String selection, String[] selectionArgs, int position, boolean invertSortOrder);
    Cursor getChatHistoryRow(String[] columnList, long mmRowId);
    /**
     * ChatCallback calls this for a message that arrives by push, with isIncoming true,
     * alreadyRead false, sent true and isGroup false.
     */
    void addMsgToHistory(String userFrom, String interlocutor, String msg, Long dateMsg, boolean isIncoming, boolean alreadyRead, boolean sent, boolean isGroup, String chatId);
    int setChatBuzzed(String peerId, boolean buzzed);
    int markChatAsRead(String userIdTo, ChatPage chatPage);
    void deleteChat(String userIdOwner, ChatPage chatPage);
    void deleteAllChats(String userIdOwner);
    ArrayList<ChatPage> getOpenedChats(String userIdOwner, int maxValue, boolean isGroup);
    void saveOpenedChats(String chatPageOwnerId, List<ChatPage> chatPageList);
    List<ChatPage> closeEmptyChatPages(String chatPageOwnerId, List<ChatPage> chatPageList);
    void closeChat(String userIdOwner, ChatPage chatPage);
    void closeAllChats(String userIdOwner);
    void openChat(String userIdOwner, String interlocutorId);
    void openChat(String chatPageOwnerId, String interlocutorId, String chatId, String chatTitle);
    ArrayList<ChatMessage> getNotifyMessages(String userIdTo, NotifyVisibilityType notifyType);
    ArrayList<ChatMessage> getGroupNotifyMessages(String chatId, NotifyVisibilityType notifyType);
    int getUnreadPeerMsgsCount(String userIdTo, String userIdFrom);
    ArrayList<String> getUnreadPeers(String userIdTo, boolean useDistinct);
    ArrayList<String> getBuzzPeers(String userIdTo);
    ArrayList<ChatMessage> getNotSendMessages(String userIdFrom);
    void markMessagesAsSend(String userIdFrom);
    ArrayList<ChatMessage> getMessages(String userIdOwner, List<String> interlocutorList, List<String> chatIdList);
    /**
     * Takes a count in front of a sender, a recipient, a text, a time and a notify flag.
     */
    void multipleAddMsgTest(int countMsg, String userIdFrom, String recipientUserid, String msg, long currentTimeMillis, boolean notify);
}
