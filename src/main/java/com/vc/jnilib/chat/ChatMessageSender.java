/*
 * Outgoing chat operations: sending text, forwarded messages, and single or batched file messages,
 * plus editing an existing message and replying to one.
 */
package com.vc.jnilib.chat;

import com.vc.data.chat.Files.TCFileEntry;

import java.util.ArrayList;
import java.util.List;

public interface ChatMessageSender {

    void sendTxtMessage(String conferenceID,String message,boolean fromOwnChat);
    void sendForwardMessages(String markerId, List<JniChatItem> items, String PeerId, String selectedChatPeerId);
    void sendFileMessage(String chatID,   String messageID, TCFileEntry fileEntry,String text, boolean isOwnMessage, boolean needSaveToGallery);
    /**
     * Batch form of sendFileMessage that takes a list of file entries sharing one text.
     */
    void sendFileMessages(String conferenceID, String peerID, ArrayList<TCFileEntry> fileEntry, String text, boolean fromOwnChat);
    void editMessage(JniChatItem itemForEdit, String text);
    void replyToMessage(JniChatItem currentMessage,String peerID);
}
