/*
 * Orders file entries by date by casting both arguments to TCFileEntry and delegating to
 * TCFolderEntry.compareByDate.
 */
package com.vc.data.chat.Files;

import java.util.Comparator;

public final class FileEntryDateComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return TCFolderEntry.compareByDate((TCFileEntry) first, (TCFileEntry) second);
    }
}
