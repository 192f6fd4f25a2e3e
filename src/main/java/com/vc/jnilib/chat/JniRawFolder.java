/*
 * Folder id and title with the array of pinned entries, kept as the given array.
 */
package com.vc.jnilib.chat;

public class JniRawFolder {
        public final String FolderId;
        public final String Title;
        public final String[] Pinned;

        public JniRawFolder(String FolderId, String Title, String[] Pinned) {
            this.FolderId = FolderId;
            this.Title = Title;
            this.Pinned = Pinned;
        }
}
