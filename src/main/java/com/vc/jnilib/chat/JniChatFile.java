/*
 * Holds a chat file's message id, name, magnet, timestamp, size and preview in final fields; the
 * preview array is stored by reference, not copied.
 */
package com.vc.jnilib.chat;

public class JniChatFile {
    public final String MsgId;
    public final String Name;
    public final String Magnet;
    public final long Timestamp;
    public final long Size;
    public final byte[] Preview;

    private JniChatFile(String msgId, String name, String magnet, long timestamp, long size, byte[] preview) {
        MsgId = msgId;
        Name = name;
        Magnet = magnet;
        Timestamp = timestamp;
        Size = size;
        Preview = preview;
    }
}
