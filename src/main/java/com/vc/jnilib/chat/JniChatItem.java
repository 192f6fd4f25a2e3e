/*
 * Represents one chat message or event, built either from a ChatV2MessageJni or from a full set of
 * raw values whose integer codes are decoded with FromInt. The typed getters return extInfo cast
 * to one subtype only when the item's type matches and null otherwise, so callers test the result
 * before use. Items order by time through compareTo, and getPath resolves a local file through
 * FileManager using a one-slot array that a callback fills.
 */
package com.vc.jnilib.chat;

import com.vc.data.chat.Files.LocalFileWrapper;
import com.vc.data.contacts.MyProfile;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.model.Media;
import com.vc.utils.FileManager;

import java.io.Serializable;

public class JniChatItem implements Comparable<JniChatItem>, Serializable, Media {
    /**
     * compareTo returns these three values; only EQUAL is visible outside the class.
     */
    public static final int EQUAL = 0;
    private static final int AFTER = 1;
    private static final int BEFORE = -1;

    public JniChatTypes.ItemType type = JniChatTypes.ItemType.ITText;
    public JniChatTypes.MessageMode mode = JniChatTypes.MessageMode.Normal;
    public JniExtInfo extInfo;
    public String peerId;
    public String text;
    public String extendsGroup;
    public String replyId;
    public JniReplyData replyData;
    public JniChatTypes.MessageStatus replyStatus = JniChatTypes.MessageStatus.is_unavailable;
    public String forwardId;
    public String fwdMsgId;
    public long fwdMsgTimestamp;
    public String fwdChatId;
    public String fwdChatTitle;
    public JniChatTypes.ChatType fwdChatType = JniChatTypes.ChatType.undef;
    public String chatId;
    public String id;
    public long time;
    public long editTime;
    public boolean isMy = false;
    public boolean delivered = false;
    public boolean isReadByOthers = false;
    public boolean isReadByMe = false;
    public boolean isPinnedForMe = false;
    public boolean isPinnedForAll = false;
    public long size = 0;
    public int ext = 0;
    public JniChatButton[][] buttons;

    /**
     * isSymmetric chooses fwdChatType, which GetChatType exposes as an ordinal; the forward, reply
     * and group strings start empty rather than null.
     */
    public JniChatItem(ChatV2MessageJni message, boolean isSymmetric) {
        this.type = getType(message.getContentType());
        // Only file items get extInfo, built from the message's file parameters; a location item
        // built here has no geo info, so GetGeoInfo returns null for it.
        this.extInfo = this.type == JniChatTypes.ItemType.ITFile? new JniFileInfo((message.getFileParams())): null;
        this.peerId = message.getPeerId();
        this.text = message.getText();
        this.extendsGroup = "";
        this.replyId = "";
        this.forwardId = "";
        this.fwdMsgId = "";
        this.fwdMsgTimestamp = 0;
        this.fwdChatId = "";
        this.fwdChatTitle = "";
        this.fwdChatType = isSymmetric ? JniChatTypes.ChatType.symmetric : JniChatTypes.ChatType.p2p;
        // chatId is kept only for multi-recipient messages and is the empty string otherwise.
        this.chatId = message.isMultiRecipient()? message.getChatId(): "";
        this.id = message.getMsgId().toString();
        this.time = message.getTimestamp();
        // An item counts as mine when the message is addressed to anyone but the current user;
        // delivered is left false.
        this.isMy = !message.getToPeerId().equals(MyProfile.getMyId());
    }


    /**
     * Unlike the constructor above, this one leaves fwdChatType undef and derives chatId and
     * direction differently.
     */
    public JniChatItem(ChatV2MessageJni message) {
        this.type = getType(message.getContentType());
        this.extInfo = this.type == JniChatTypes.ItemType.ITFile? new JniFileInfo((message.getFileParams())): null;
        this.peerId = message.getPeerId();
        this.text = message.getText();
        this.extendsGroup = "";
        this.replyId = "";
        this.forwardId = "";
        this.fwdMsgId = "";
        this.fwdMsgTimestamp = 0;
        this.fwdChatId = "";
        this.fwdChatTitle = "";
        this.fwdChatType = JniChatTypes.ChatType.undef;
        // chatId falls back in order: the message's chat id if non-empty, else the recipient if
        // set and not the current user, else the sender; an incoming direct message with no chat
        // id thus gets the sender's peer id.
        this.chatId = !message.getChatId().isEmpty()? message.getChatId():
                            (!message.getToPeerId().isEmpty() && !message.getToPeerId().equals(MyProfile.getMyId()))? message.getToPeerId(): message.getPeerId();
        this.id = message.getMsgId().toString();
        this.time = message.getTimestamp();
        // Both flags take !isIncoming, so an outgoing item starts out already marked delivered.
        this.delivered = this.isMy = !message.isIncoming();
    }

    // Stores the file's absolute path (or an empty string) in the first slot of the holder
    public static void storeFilePath(String[] recipientByLogin, LocalFileWrapper localFileWrapper) {
        fillPathHolder(recipientByLogin, localFileWrapper);
    }

    /**
     * Content types other than plain text, file and geo coordinates map to ITText.
     */
    private JniChatTypes.ItemType getType(ChatV2MessageJni.MessageContentType contentType){
        switch (contentType) {
            case MCT_PlainText:
                return JniChatTypes.ItemType.ITText;
            case MCT_File:
                return JniChatTypes.ItemType.ITFile;
            case MCT_GeoCoord:
                return JniChatTypes.ItemType.ITLocation;
            default:
                return JniChatTypes.ItemType.ITText;
        }
    }

    /**
     * Slot 0 of the holder must exist; it receives the file's absolute path, or the empty string
     * when the wrapper or its file is null.
     */
    private static void fillPathHolder(String[] pathFromUri, LocalFileWrapper localFileWrapper) {
        if (localFileWrapper != null && localFileWrapper.getFile() !=  null) {
            pathFromUri[0] = localFileWrapper.getFile().getAbsolutePath();
        } else {
            pathFromUri[0] = "";
        }
    }

    public JniChatParticipantAction GetChatParticipantAction() {
        // Add and remove events both cast extInfo to JniChatParticipantAction; other types yield
        // null.
        return (type == JniChatTypes.ItemType.ITAddPart || type == JniChatTypes.ItemType.ITRemovePart)? (JniChatParticipantAction) extInfo : null;
    }

    /**
     * Returns fwdChatType's ordinal, whereas GetItemType goes through ToInt.
     */
    public int GetChatType() {
        return fwdChatType.ordinal();
    }

    public JniEditChatAvatar GetEditChatAvatar() {
        return type == JniChatTypes.ItemType.ITEditChatAvatar ? (JniEditChatAvatar) extInfo : null;
    }

    public JniEditChatTitle GetEditChatTitle() {
        return type == JniChatTypes.ItemType.ITEditChatTitle ? (JniEditChatTitle) extInfo : null;
    }

    public JniFileInfo GetFileInfo() {
        // Tests the runtime class rather than type, so any item whose extInfo is a JniFileInfo
        // returns it.
        return extInfo != null && extInfo instanceof JniFileInfo? (JniFileInfo) extInfo : null;
    }

    public JniGeoInfo GetGeoInfo() {
        return type == JniChatTypes.ItemType.ITLocation ? (JniGeoInfo) extInfo : null;
    }

    public int GetItemType() {
        return type.ToInt();
    }

    public JniLeaveChat GetLeaveChat() {
        return type == JniChatTypes.ItemType.ITLeaveChat ? (JniLeaveChat) extInfo : null;
    }

    public int GetMessageMode() {
        return mode.ordinal();
    }

    public JniReplyData GetReplyData() {
        return replyData;
    }

    public JniWebToolInfo GetWebToolInfo() {
        return type == JniChatTypes.ItemType.ITWebTool ? (JniWebToolInfo) extInfo : null;
    }

    private int GetReplyStatus() {
        return replyStatus.ToInt();
    }

    @Override
    public int compareTo(JniChatItem jniChatItem) {
        // Orders by time only: times 100 and 200 give BEFORE, so sorting is ascending, and items
        // with equal times compare EQUAL whatever their ids.
        return this.time < jniChatItem.time ? BEFORE : ((this.time > jniChatItem.time ? AFTER : EQUAL));
    }

    public String getGroupId() {
        return extendsGroup;
    }

    @Override
    public int getId() {
        try {
            // Numeric ids parse directly, so "42" gives 42; null, non-numeric or out-of-range ids
            // such as "2147483648" throw NumberFormatException and yield 0.
            return Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getPath() {
        // The holder starts as the empty string and is read as soon as getFile returns, so only a
        // fill the callback makes before then reaches the result.
        String recipientByLogin[] = {""};
        FileManager.getINSTANCE().getFile(id, file -> fillPathHolder(recipientByLogin, file));
        return recipientByLogin[0];
    }

    public Boolean isGroupItem() {
        return !getGroupId().isEmpty() ? true : false;
    }

    @Override
    public boolean isImage() {
        // Decides by ChatManagerHelper.considerAsType, not by comparing type directly.
        return ChatManagerHelper.considerAsType(this) == JniChatTypes.ItemType.ITImage;
    }

    public void setChatId(String id) {
        this.chatId = id;
    }

    @Override
    public String toString() {
        return "JniChatItem{" +
                "type=" + type +
                ", peerId='" + peerId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", id='" + id + '\'' +
                ", time=" + time +
                '}';
    }

    /**
     * Only id is set; every other field keeps its initializer, so type is ITText, mode Normal,
     * flags false and text null.
     */
    public JniChatItem(String id) {
        this.id = id;
    }

    /**
     * Takes every field at once, decoding type, mode, replyStatus and fwdChatType from integer
     * codes with FromInt and storing extInfo, replyData and buttons as passed.
     */
    public JniChatItem(int type, int mode, JniExtInfo extInfo, String peerId, String text,
                       JniChatButton[][] buttons, String extendsGroup, String replyId,
                       JniReplyData replyData, int replyStatus, String forwardId,
                       String fwdMsgId, long fwdMsgTimestamp, String fwdChatId, String fwdChatTitle,
                       int fwdChatType, String chatId, String id, long time, long editTime,
                       boolean isMy, boolean delivered, boolean isReadByOthers, boolean isReadByMe,
                       boolean isPinnedForMe, boolean isPinnedForAll)
    {
        this.type = JniChatTypes.ItemType.FromInt(type);
        this.mode = JniChatTypes.MessageMode.FromInt(mode);
        this.extInfo = extInfo;
        this.peerId = peerId;
        this.text = text;

        this.buttons = buttons;

        this.extendsGroup = extendsGroup;
        this.replyId = replyId;
        this.replyData = replyData;
        this.replyStatus = JniChatTypes.MessageStatus.FromInt(replyStatus);
        this.forwardId = forwardId;
        this.fwdMsgId = fwdMsgId;
        this.fwdMsgTimestamp = fwdMsgTimestamp;
        this.fwdChatId = fwdChatId;
        this.fwdChatTitle = fwdChatTitle;
        this.fwdChatType = JniChatTypes.ChatType.FromInt(fwdChatType);
        this.chatId = chatId;
        this.id = id;
        this.time = time;
        this.editTime = editTime;
        this.isMy = isMy;
        this.delivered = delivered;
        this.isReadByOthers = isReadByOthers;
        this.isReadByMe = isReadByMe;
        this.isPinnedForMe = isPinnedForMe;
        this.isPinnedForAll = isPinnedForAll;
    }
}
