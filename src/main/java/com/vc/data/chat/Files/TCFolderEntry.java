/*
 * Groups the file entries of one media folder, held both as an ordered list and as a SparseArray
 * keyed by entry id for lookups. Adding, updating and removing change both structures so they stay
 * in step, and sort reorders only the list. The date insert, remove and update methods return the
 * affected list index to the caller. Order is newest date first, with TCCameraEntry items kept in
 * place.
 */
package com.vc.data.chat.Files;

import android.util.SparseArray;

import com.vc.utils.log.AppLogger;

import java.util.ArrayList;

public class TCFolderEntry {
    private final String TAG = "Media adapter";

    public final int bucketId;
    public final String bucketName;

    public ArrayList<TCFileEntry> entries;
    public SparseArray<TCFileEntry> entryWithIds;

    public TCFolderEntry(int bucketId, String bucketName) {

        this.bucketId = bucketId;
        this.bucketName = bucketName;
        entries = new ArrayList<>();
        entryWithIds = new SparseArray<>();
    }

    public static int compareByDate(final TCFileEntry e1, final TCFileEntry e2) {
        return compareEntriesByDate(e1, e2);
    }

    /**
     * Puts newer dates first: an entry dated 200 sorts before one dated 100, and equal dates
     * compare as 0.
     */
    private static int compareEntriesByDate(final TCFileEntry lhs, final TCFileEntry rhs) {
        if (lhs.date < rhs.date) {
            return 1;
        } else if (lhs.date > rhs.date) {
            return -1;
        }

        return 0;
    }

    public void addMediaByIndex(int index, TCFileEntry entry) {
        // On an empty list the index is ignored and the entry is simply added.
        if (entries.isEmpty()) {
            entries.add(entry);
        } else {
            entries.add(index, entry);
        }
        // No duplicate-id check is made here or in addMediaEntryByDate, unlike addMediaEntry.
        entryWithIds.append(entry.id, entry);
    }

    public void addMediaEntry(TCFileEntry entry) {
        if (!entryExist(entry.id)) {
            entries.add(entry);
            entryWithIds.append(entry.id, entry);
        }
    }

    /**
     * Inserts before the first non-camera entry with an older date, so newer entries come first
     * and equal dates go after existing ones; if none is older it appends. For dates [camera, 30,
     * 20, 10] and a new 25, index 0 is skipped as a camera entry and 30 is not older, but 20 is,
     * so the entry lands at index 2, which is returned.
     */
    public int addMediaEntryByDate(TCFileEntry entry) {
        long uploadDate = entry.date;
        int i = 0;
        // Using <= lets the loop reach size, which is the append position.
        while (i <= entries.size()) {
            if (i == entries.size()) {
                addMediaByIndex(i, entry);
                break;
            }
            if ((!(entries.get(i) instanceof TCCameraEntry))
                    && (uploadDate > entries.get(i).date)) {
                addMediaByIndex(i, entry);
                break;
            }
            i++;
        }
        AppLogger.i(TAG, "TCFolderEntry - " + bucketName + ", add index - " + i);
        return i;
    }

    @Override
    public TCFolderEntry clone() {
        TCFolderEntry folderEntry = new TCFolderEntry(bucketId, bucketName);
        folderEntry.entries.addAll(entries);
        folderEntry.entryWithIds = entryWithIds.clone();
        return folderEntry;
    }

    public boolean entryExist(final int id) {
        return entryWithIds.get(id) != null;
    }

    public int getIndexById(int id) {
        TCFileEntry entry = entryWithIds.get(id);
        // An unknown id gives a null lookup, and so -1 from indexOf.
        return entries.indexOf(entry);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * Returns the removed entry's former index, or 0 when no entry has that id.
     */
    public int removeEntryById(final int id) {
        TCFileEntry entry = entryWithIds.get(id);
        if (entry != null) {
            int index = entries.indexOf(entry);
            entries.remove(entry);
            entryWithIds.delete(id);
            return index;
        }
        return 0;
    }

    public void sort() {
        // List.sort is stable, so entries with equal dates keep their relative order.
        final ArrayList<TCFileEntry> sortedEntries = new ArrayList<>(entries);
        sortedEntries.sort(TCFolderEntry::compareByDate);
        entries.clear();
        entries.addAll(sortedEntries);
    }

    public int updateEntry(TCFileEntry entry) {
        // The id must already be present; otherwise index is -1 and set throws
        // IndexOutOfBoundsException.
        int index = getIndexById(entry.id);
        entries.set(index, entry);
        entryWithIds.remove(entry.id);
        entryWithIds.put(entry.id, entry);
        AppLogger.i(TAG, "TCFolderEntry " + bucketName + ", updateEntry index - " + index);
        return index;
    }

}
