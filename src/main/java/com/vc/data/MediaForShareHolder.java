package com.vc.data;

import android.content.Intent;

import com.vc.data.chat.Files.TCFileEntry;
import com.vc.utils.txt.LinkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holder for media that is waiting to be shared.
 */
public class MediaForShareHolder {
    private static MediaForShareHolder holder;
    private final List<TCFileEntry> tcFileEntries = new ArrayList<>();
    private String plainText = "";
    //Immediate sharing
    private boolean shareImmediately;

    private final List<MediaForShareObserver> observers = new ArrayList<>();

    /**
     * Lazy creation without synchronization; it is only correct when getInstance is called from a
     * single thread.
     */
    public static MediaForShareHolder getInstance() {
        if (holder == null) holder = new MediaForShareHolder();
        return holder;
    }

    /**
     * Do NOT add or delete elements from this collection directly.
     * You can use {@link MediaForShareHolder#deleteFiles()} and {@link MediaForShareHolder#clear()} methods for this
     */
    public List<TCFileEntry> getTcFileEntries() {
        return tcFileEntries;
    }

    /** The first held file. */
    public TCFileEntry getTcFileEntry() {
        return tcFileEntries.get(0);
    }

    /**
     * The held share as the intent that brought it: ACTION_SEND for one file, ACTION_SEND_MULTIPLE
     * for several; with no files it has no type.
     */
    public Intent getIntent() {
        Intent intent = new Intent(tcFileEntries.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        if (!tcFileEntries.isEmpty()) intent.setType("*/*");
        return intent;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    private void notifyObservers(Boolean hasContent) {
        for (MediaForShareObserver observer : observers) {
            observer.onMediaForShareStateChanged(hasContent);
        }
    }

    /**
     * Observers are notified only on the change from empty to one entry, not on later additions.
     */
    public void addTCFileEntry(TCFileEntry entry) {
        tcFileEntries.add(entry);
        if (tcFileEntries.size() == 1) {
            notifyObservers(true);
        }
    }

    /**
     * Duplicate observers are ignored, so each one is notified once.
     */
    public void attachObserver(MediaForShareObserver dmo) {
        if (!observers.contains(dmo))
            observers.add(dmo);
    }

    /**
     * Always notifies observers of "no content", even if the holder was already empty.
     */
    public void clear() {
        tcFileEntries.clear();
        plainText = "";
        notifyObservers(false);
    }

    /**
     * Unlike clear, this keeps the plain text and does not notify observers.
     */
    public void deleteFiles() {
        tcFileEntries.clear();
    }

    public boolean detachObserver(MediaForShareObserver dmo) {
        return observers.remove(dmo);
    }

    /**
     * Have plain text or files
     */
    public boolean hasDataToShare() {
        return !tcFileEntries.isEmpty() || !plainText.isEmpty();
    }

    /**
     * Have plain text
     */
    public boolean hasTextToShare() {
        return !plainText.isEmpty();
    }

    /**
     * Have files
     */
    public boolean hasFilesToShare() {
        return !tcFileEntries.isEmpty();
    }

    /**
     * Uses a null-safe emptiness check only because plainText starts as "", yet setPlainText
     * accepts null.
     */
    public boolean isContactSharing() {
        return !LinkHelper.getShareContact(plainText).isEmpty();
    }

    public boolean isShareImmediately() {
        return shareImmediately;
    }

    public void setShareImmediately(boolean shareImmediately) {
        this.shareImmediately = shareImmediately;
    }

}
