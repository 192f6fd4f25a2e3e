/*
 * Holds a folder id with its unread count as final fields set once by the private constructor.
 */
package com.vc.jnilib.chat;

public class JniArchiveDescription {
    public final long UnreadNumber;
    public final String FolderId;

    private JniArchiveDescription(String folderId, long unreadNumber) {
        FolderId = folderId;
        UnreadNumber = unreadNumber;
    }
}
