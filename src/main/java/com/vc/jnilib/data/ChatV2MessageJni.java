/*
 * Models one chat message exchanged with native code: an id pair, a content type, chat and peer
 * ids, text, a timestamp, a bit-flag word and optional extras. Content type and extras move
 * together, because setFileParams and setGeoParams each replace m_extra and switch the type, and
 * getFileParams or getGeoParams later cast m_extra back. Named, typed attributes build up in a
 * lazily created list that callers walk with getAttrCount and getAttr. The is* methods test the
 * flag bits for group scope, incoming direction, read and sent, and setDbParams and the setTarget*
 * methods rewrite them.
 */
package com.vc.jnilib.data;

import java.util.ArrayList;

public class ChatV2MessageJni
{
    /**
     * These bit values are OR-ed into m_flags. For example, 6 means incoming and already read, but
     * neither group nor sent.
     */
    private static final int F_SCOPE_GROUP        = 1;
    private static final int F_DIRECTION_INCOMING = 2;
    private static final int F_ALREADY_READ       = 4;
    private static final int F_SENT               = 8;

    /**
     * Holds a FileParams or GeoParams matching m_type, or null for plain text.
     */
    private ExtraParams         m_extra      = null;
    private ArrayList<ChatAttribute> m_attrList   = null;
    private MessageId          m_id;
    private MessageContentType m_type;
    private String             m_chatId;
    private String             m_peerId;
    private final String       m_localPeerId;
    private final String       m_text;
    private long               m_time;
    private int                m_flags;
    private FilePreviewJni     m_filePreview;

    /**
     * format indexes MessageContentType by ordinal, so 0 to 3 are accepted and any other value
     * throws ArrayIndexOutOfBoundsException. A positive attrCount only presizes the list;
     * attributes still have to be added afterwards.
     */
    public ChatV2MessageJni(MessageId id, int format, String targetChatId, String peerId, String localPeerId, String text, long timestamp, int flags, FilePreviewJni filePreview, int attrCount)
    {
        m_id = id;
        m_type = MessageContentType.values()[format];
        m_chatId = targetChatId;
        m_peerId = peerId;
        m_localPeerId = localPeerId;
        m_text = text;
        m_time = timestamp;
        m_flags = flags;
        m_filePreview = filePreview;
        if (attrCount > 0) {
            m_attrList = new ArrayList<>(attrCount);
        }
    }

    /**
     * Creates the list on first use, which covers messages built with attrCount 0 or by the other
     * constructors.
     */
    private void addAttr(ChatAttribute attr)
    {
        if (m_attrList == null) {
            m_attrList = new ArrayList<>();
        }
        m_attrList.add(attr);
    }

    /**
     * A plain-text message with no chat or peer target; its id is 0:0 and no flags are set until
     * setTarget* or setDbParams run.
     */
    public ChatV2MessageJni(String localPeerId, String text)
    {
        m_id = new MessageId();
        m_type = MessageContentType.MCT_PlainText;
        m_localPeerId = localPeerId;
        m_text = text;
        m_time = 0;
        m_flags = 0;
    }

    // group message when isGroup is set
    public ChatV2MessageJni(String chatId, String peerId, String localPeerId, String text, long optTimestamp, boolean isGroup)
    {
        m_id = new MessageId();
        m_type = MessageContentType.MCT_PlainText;
        m_chatId = chatId;
        m_peerId = peerId;
        m_localPeerId = localPeerId;
        m_text = text;
        m_time = optTimestamp;
        // Without isGroup, m_flags stays 0, so the message is not group, incoming, read or sent.
        if (isGroup) {
            m_flags = F_SCOPE_GROUP;
        }
    }

    /**
     * Delegates to the String overload, so the stored attribute is typed T_STRING.
     */
    public void addAttrBin(String name, String value)
    {
        addAttr(name, value);
    }

    public void addAttrBool(String name, boolean value)
    {
        addAttr(name, value);
    }

    public void addAttrInt(String name, int value)
    {
        addAttr(name, value);
    }

    public void addAttrLong(String name, long value)
    {
        addAttr(name, value);
    }

    public void addAttrStr(String name, String value)
    {
        addAttr(name, value);
    }

    /**
     * Each typed overload wraps the value in a ChatAttribute whose type tag matches the Java type,
     * and that tag decides which as* accessor later returns the value.
     */
    public void addAttr(String name, int value)
    {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, long value)
    {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, String value)
    {
        addAttr(new ChatAttribute(name, value));
    }

    /**
     * The ChatAttribute constructor clones the array, so later changes to the caller's array do
     * not reach the attribute.
     */
    public void addAttr(String name, byte[] value)
    {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, boolean value)
    {
        addAttr(new ChatAttribute(name, value));
    }

    public ChatAttribute getAttr(int idx)
    {
        // Valid only for 0 <= idx < getAttrCount(); when no attributes exist, the list is null.
        return m_attrList.get(idx);
    }

    public int getAttrCount()
    {
        int ret = 0;
        if (m_attrList != null) {
            ret = m_attrList.size();
        }
        return ret;
    }

    public String getChatId()
    {
        return m_chatId;
    }

    public ChatV2MessageJni.MessageContentType getContentType()
    {
        return m_type;
    }

    public int getContentType_int()
    {
        // Returns the numeric code, which equals the ordinal the constructor indexes by.
        return m_type.toInt();
    }

    public FileParams getFileParams()
    {
        // Meaningful only after setFileParams or setFileTransferEntry. It returns null when there
        // are no extras and throws ClassCastException if m_extra holds GeoParams.
        return (FileParams) m_extra;
    }

    public int getFlags()
    {
        return m_flags;
    }

    public GeoParams getGeoParams()
    {
        // The geo counterpart of getFileParams; a FileParams extra makes the cast fail.
        return (GeoParams) m_extra;
    }

    public final MessageId getMsgId()
    {
        return m_id;
    }

    public String getPeerId()
    {
        return m_peerId;
    }

    public FilePreviewJni getPreview()
    {
        return m_filePreview;
    }

    public String getText()
    {
        return m_text;
    }

    public long getTimestamp()
    {
        return m_time;
    }

    public String getToPeerId()
    {
        // Returns the local peer id passed at construction.
        return m_localPeerId;
    }

    public boolean isIncoming()
    {
        // Tests bit 2 (F_DIRECTION_INCOMING); the neighbouring methods test bits 1, 4 and 8 the
        // same way.
        return (m_flags & 2) != 0;
    }

    public boolean isMultiRecipient()
    {
        return (m_flags & 1) != 0;
    }

    public boolean isRead()
    {
        return (m_flags & 4) != 0;
    }

    public boolean isSent()
    {
        return (m_flags & 8) != 0;
    }

    /**
     * Overwrites the id, the whole flag word and the timestamp together, so a group scope set
     * earlier is lost unless flags carries bit 1.
     */
    public void setDbParams(MessageId id, int flags, long timestamp)
    {
        m_id = id;
        m_flags = flags;
        m_time = timestamp;
    }

    public void setFileParams(String about, String fileName)
    {
        // In this short form, magnet and url stay null and size stays 0; both forms switch the
        // type to MCT_File.
        m_extra = new FileParams(about, fileName, null, null, 0);
        m_type = MessageContentType.MCT_File;
    }

    public void setFileParams(String about, String fileName, String magnet, String url, long size)
    {
        m_extra = new FileParams(about, fileName, magnet, url, size);
        m_type = MessageContentType.MCT_File;
    }

    public void setFileTransferEntry(FileTransferEntryJni ftrEntry)
    {
        // Allowed only on file messages. If no file params exist yet, a placeholder is built from
        // the entry's path and magnet, with about "---", an empty url and size 0; the entry is
        // then attached.
        if (m_type == MessageContentType.MCT_File) {
            if (m_extra == null) {
                m_extra = new FileParams("---", ftrEntry.getFilePath(), ftrEntry.getMagnet(), "", 0);
            }
            ((FileParams) m_extra).setFtrEntry(ftrEntry);
        } else {
            // Any other content type is rejected with an unchecked exception that names the type.
            throw new RuntimeException("Wrong message type: " + m_type);
        }
    }

    public void setGeoParams(String geoJson)
    {
        m_extra = new GeoParams(geoJson);
        m_type = MessageContentType.MCT_GeoCoord;
    }

    public void setPreview(FilePreviewJni filePreview)
    {
        m_filePreview = filePreview;
    }

    public void setTargetConference(String id)
    {
        m_chatId = id;
        // Sets the group bit with OR, so the other flag bits survive.
        m_flags |= F_SCOPE_GROUP;
    }

    public void setTargetPeer(String peerId)
    {
        m_peerId = peerId;
        // A peer target uses the peer id as the chat id and clears only the group bit.
        m_chatId = peerId;
        m_flags &= ~F_SCOPE_GROUP;
    }

    /**
     * Tags carried by each ChatAttribute; toInt yields 1 to 5.
     */
    public static enum ChatAttrType
    {
        T_BOOL(1),
        T_INT(2),
        T_LONG(3),
        T_STRING(4),
        T_BIN(5);

        private final int m_value;

        ChatAttrType(int value)
        {
            m_value = value;
        }

        public int toInt()
        {
            return m_value;
        }
    }

    public static enum MessageContentType
    {
        MCT_PlainText(0),
        MCT_File(1),
        MCT_GeoCoord(2),
        MCT_Other(3);

        private final int m_value;

        MessageContentType(int value)
        {
            m_value = value;
        }

        public int toInt()
        {
            return m_value;
        }
    }

    /**
     * Identifies a message by a database id and a draft id; the no-argument and one-argument
     * constructors leave draftId at 0.
     */
    public static class MessageId implements Comparable<MessageId>
    {
        public final long dbId;
        public final long draftId;

        public MessageId()
        {
            draftId = 0L;
            dbId = 0L;
        }
        @Override
        public int compareTo(MessageId o) {
            // Orders by draftId first, then by dbId, and clamps the long difference into int
            // range. With equal draftIds, dbIds 7 and 4 yield 3, while a difference of
            // 3,000,000,000 yields Integer.MAX_VALUE.
            long res = (draftId - o.draftId);
            if (res == 0L) {
                res = dbId - o.dbId;
            }
            if (res < -2147483648L) {
                return -2147483648;
            }
            if (res > 2147483647L) {
                return Integer.MAX_VALUE;
            }
            return (int) res;
        }

        /**
         * hashCode is derived from the same fields, so equal ids land in the same hash bucket.
         */
        @Override
        public boolean equals(Object obj) {
            return obj != null && (obj instanceof MessageId) && ((MessageId) obj).dbId == dbId && ((MessageId) obj).draftId == draftId;
        }

        @Override
        public int hashCode() {
            // Folds each long into an int the way Long.hashCode does, then combines the two ids
            // with the factor 31.
            return 31 * (int) (dbId ^ (dbId >>> 32)) + (int) (draftId ^ (draftId >>> 32));
        }

        @Override
        public String toString()
        {
            // Prints dbId before draftId, for example "12:0".
            return String.format("%d:%d", dbId, draftId);
        }

        public MessageId(long _dbId)
        {
            dbId = _dbId;
            draftId = 0L;
        }

        public MessageId(long _dbId, long _draftId)
        {
            dbId = _dbId;
            draftId = _draftId;
        }
    }

    /**
     * A non-static inner class, so each attribute belongs to an enclosing message instance. The
     * value is held as an Object and is read back only through the as* method matching type.
     */
    public class ChatAttribute
    {
        public final String         name;
        private final Object        m_value;
        public final ChatAttrType   type;

        ChatAttribute(String name, byte[] value)
        {
            this.name = name;
            // A null array is kept as null; otherwise a copy is stored.
            m_value = (value != null ? value.clone() : null);
            type = ChatAttrType.T_BIN;
        }

        final byte[] asArray()
        {
            if (type == ChatAttrType.T_BIN) {
                // Returns the stored copy itself, so writes into the result change the attribute.
                return (byte[]) m_value;
            }
            return null;
        }

        boolean asBool()
        {
            // On a type mismatch each accessor returns a fallback (false, -1, -1L or null), so a
            // stored false or -1 cannot be told apart from a mismatch without checking type.
            if (type == ChatAttrType.T_BOOL) {
                return (boolean) m_value;
            }
            return false;
        }

        int asInt()
        {
            if (type == ChatAttrType.T_INT) {
                return (int) m_value;
            }
            return -1;
        }

        long asLong()
        {
            if (type == ChatAttrType.T_LONG) {
                return (long) m_value;
            }
            return -1L;
        }

        final String asString()
        {
            if (type == ChatAttrType.T_STRING) {
                return (String) m_value;
            }
            return null;
        }

        final String getName()
        {
            return name;
        }

        int getType_int()
        {
            return type.toInt();
        }

        ChatAttribute(String name, int value)
        {
            this.name = name;
            m_value = value;
            type = ChatAttrType.T_INT;
        }

        ChatAttribute(String name, long value)
        {
            this.name = name;
            m_value = value;
            type = ChatAttrType.T_LONG;
        }

        ChatAttribute(String name, String value)
        {
            this.name = name;
            m_value = value;
            type = ChatAttrType.T_STRING;
        }

        ChatAttribute(String name, boolean value)
        {
            this.name = name;
            m_value = value;
            type = ChatAttrType.T_BOOL;
        }
    }

    /**
     * File extras. magnet and url may be null when built by the short setFileParams, and the
     * transfer entry stays null until setFtrEntry runs.
     */
    public class FileParams extends ExtraParams
    {
        public final String about;
        public final String fileName;
        public final String magnet;
        public final long   size;
        public final String url;
               private FileTransferEntryJni m_ftrEntry = null;

        FileParams(String about, String fileName, String magnet, String url, long size)
        {
            // The base constructor's argument is not used.
            super(0);
            this.about = about;
            this.fileName = fileName;
            this.magnet = magnet;
            this.size = size;
            this.url = url;
        }

        final String getAbout()
        {
            return about;
        }

        final String getFileName()
        {
            return fileName;
        }

        final FileTransferEntryJni getFtrEntry()
        {
            return m_ftrEntry;
        }

        final void setFtrEntry(FileTransferEntryJni entry)
        {
            m_ftrEntry = entry;
        }

    }

    public class GeoParams extends ExtraParams
    {
        public final String geoJson;

        GeoParams(String geoJson)
        {
            super(0);
            this.geoJson = geoJson;
        }

        String getGeoJson()
        {
            return geoJson;
        }
    }

    /**
     * Common base that lets m_extra hold either kind of extra; it is private, so only this class
     * names it directly.
     */
    private class ExtraParams
    {
        ExtraParams(int dummy)
        {
        }
    }
}
