/*
 * Builds file metadata from a chat item whose extInfo must be a JniFileInfo. It derives a file
 * type from the name's extension and a MIME-or-extension string. That string and the file hash
 * produce the local cache file name.
 */
package com.vc.data.chat.Files;

import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniFileInfo;

public class ChatFileDescription {
    public final String id;
    public final String chatId;
    public final JniFileInfo jniFileInfo;
    public final FileType.Type fType;
    public final String name;
    private final String hash;
    private final String fileMime;
    private String localName = "";

    public ChatFileDescription(JniChatItem chatItem) {
        this.id = chatItem.id;
        this.chatId = chatItem.chatId;
        this.jniFileInfo = (JniFileInfo) chatItem.extInfo;
        this.name = jniFileInfo.name;
        this.fType = getFileType(name);
        this.hash = jniFileInfo.hash;
        // Without a MIME type, falls back to the text after the last dot: "report.pdf" gives
        // "pdf". With no dot, lastIndexOf is -1 and the whole name is used.
        this.fileMime = !jniFileInfo.mime.isEmpty() ? jniFileInfo.mime : name.substring(name.lastIndexOf(".") + 1);
    }

    private FileType.Type getFileType(String fileName) {
        return FileType.getTypeByExtension(FileType.getExtension(fileName));
    }

    public String genLocalName(boolean isPreview) {
        String result;
        // Keeps only the part after the last slash, so "image/png" becomes "png"; a plain
        // extension passes through unchanged.
        String type = fileMime.contains("/") && fileMime.lastIndexOf("/") < fileMime.length() + 1 ? fileMime.substring(fileMime.lastIndexOf("/") + 1) : fileMime;
        if (isPreview) {
            // Gives names such as "<hash>_preview_.png" for previews and "<hash>.png" otherwise.
            // getLocalName returns "" until this runs.
            result = hash.concat("_preview_").concat(".").concat(type);
        } else {
            result = hash.concat(".").concat(type);
        }
        localName = result;
        return result;
    }

    public String getLocalName() {
        return localName;
    }

    public boolean hasFullPreview() {
            // A full preview needs both dimensions to be positive.
            return jniFileInfo.height > 0 && jniFileInfo.width > 0;
    }


    public boolean isTransparentPhoto() {
        return hasFullPreview() && jniFileInfo.is_transparent;
    }
}
