/*
 * Immutable description of a chat folder with its id, title and unread counts, plus a synthetic
 * all-chats folder marked by a reserved id. Equality and hashCode cover all four fields, while
 * idHashCode hashes only the id. Two snapshots of the same folder with different counts are
 * therefore unequal but share idHashCode.
 */
package com.vc.jnilib.chat;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

import java.util.Objects;

public class JniFolderDescription {
    public final static String ALL_CHATS_FOLDER_ID = "all_chats_folder_id";

    public final String FolderId; //	< идентификатор папки, если == ALL_CHATS_FOLDER_ID значит это само пространство бесед
    public final String Title;    //	< название папки
    public final long UnreadNumber;
    public final long UnreadMutedNumber;

    private JniFolderDescription(String FolderId, String Title, long UnreadNumber, long UnreadMutedNumber) {
        this.FolderId = FolderId;
        this.Title = Title;
        this.UnreadNumber = UnreadNumber;
        this.UnreadMutedNumber = UnreadMutedNumber;
    }

    public static JniFolderDescription generateAllChatsFolder() {
        // The title comes from the all_chats_folder string resource through the engine's
        // application context, and both unread counts start at 0.
        String allChatsName = VCEngine.appInfo().getAppCtx().getString(R.string.all_chats_folder);
        return new JniFolderDescription(ALL_CHATS_FOLDER_ID, allChatsName, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof JniFolderDescription) {
            JniFolderDescription folderDescription = (JniFolderDescription) o;

            return UnreadNumber == folderDescription.UnreadNumber &&
                    UnreadMutedNumber == folderDescription.UnreadMutedNumber &&
                    Objects.equals(FolderId, folderDescription.FolderId) &&
                    Objects.equals(Title, folderDescription.Title);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(FolderId, Title, UnreadNumber, UnreadMutedNumber);
    }

    /**
     * Objects.hash wraps the single id in an array, so this returns 31 + FolderId.hashCode(), not
     * FolderId.hashCode() itself, and 31 for a null id.
     */
    public int idHashCode() {
        return Objects.hash(FolderId);
    }

    /**
     * Matches by id only, so any folder carrying the reserved id counts, whatever its title.
     */
    public boolean isAllChatsFolder() {
        return FolderId.equals(ALL_CHATS_FOLDER_ID);
    }

    @Override
    public String toString() {
        return "JniFolderDescription{" +
                "FolderId='" + FolderId + '\'' +
                ", Title='" + Title + '\'' +
                ", UnreadNumber=" + UnreadNumber +
                ", UnreadMutedNumber=" + UnreadMutedNumber +
                '}';
    }
}
