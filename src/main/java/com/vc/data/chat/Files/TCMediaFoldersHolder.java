/*
 * Keeps an in-memory index of device images and videos grouped into folders by bucket id, plus one
 * gallery folder that holds every entry. A full load pages through the media store on a single
 * background thread, trims each page by date and adds entries newest first to their bucket and to
 * the gallery, then posts a bus event per page. Later single-entry changes and removals update the
 * folders in place and post per-position events. Resync debounces its calls on the main thread,
 * then drops gallery entries whose ids the store no longer lists. A fetch is skipped and a resync
 * postponed while isRunning is set.
 */
package com.vc.data.chat.Files;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.prilavel.media.R;
import com.vc.data.enums.MediaEntryAction;
import com.vc.events.EventOnMediaEntriesUpdated;
import com.vc.events.EventOnMediaEntryUpdate;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import unnamed.ListItemAccessor;

public class TCMediaFoldersHolder {

    /**
     * Key of the gallery folder. SparseArray keeps its keys sorted ascending, so Integer.MIN_VALUE
     * puts the gallery at index 0 and first in getFoldersNames, unless a bucket shares that key.
     */
    public static int GALLERY_ID = Integer.MIN_VALUE;
    /**
     * Resolved once, from the app context, when the class loads.
     */
    public static final String GALLERY_NAME = VCEngine.appInfo().getAppCtx().getString(R.string.gallery_str);
    private final String TAG = TCMediaFoldersHolder.class.getSimpleName();
    /**
     * Page size for each media type in each store query.
     */
    private final int DEF_COUNT_OF_MEDIA_QUERY = 500;
    private static TCMediaFoldersHolder Instance;
    /**
     * Store offsets for the next image and video pages. They grow with each page and shrink by the
     * entries the time slice drops.
     */
    private int countOfImages;
    private int countOfVideos;
    /**
     * Set after a complete paged load. Both fetchIfNeed and resync check it, and clear resets it.
     */
    private boolean fetched = false;
    private final SparseArray<TCFolderEntry> tcMediaFolderEntries;

    /**
     * A single worker thread, so fetchMedia and syncWithMediaStore run one after another and never
     * together.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * True while a fetch or a sync is executing on the worker.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Debounce timer for resync; diffSync runs on the main thread.
     */
    private final Handler resyncHandler = new Handler(Looper.getMainLooper());
    private final Runnable resyncRunnable = this::diffSync;
    private static final long RESYNC_DEBOUNCE_MS = 400;

    private TCMediaFoldersHolder() {
        countOfImages = 0;
        countOfVideos = 0;
        tcMediaFolderEntries = new SparseArray<>();
        // The gallery folder exists from construction on, so getGalleryFolder returns non-null
        // before any fetch.
        checkFolderExistsIfNotCreate(tcMediaFolderEntries, GALLERY_ID, GALLERY_NAME);
    }

    public void clear() {
        tcMediaFolderEntries.clear();
        countOfImages = countOfVideos = 0;
        // Recreates the gallery after the array is emptied. With fetched false, the next
        // fetchIfNeed reloads from offset zero.
        checkFolderExistsIfNotCreate(tcMediaFolderEntries, GALLERY_ID, GALLERY_NAME);
        fetched = false;
    }

    private void checkFolderExistsIfNotCreate(SparseArray<TCFolderEntry> entries, int id, String name) {
        if (entries.get(id) == null) entries.put(id, new TCFolderEntry(id, name));
    }

    public void fetchIfNeed() {
        // Loads only once and only when storage is readable; the load itself runs asynchronously.
        if (!fetched && MediaContentObserver.getInstance().canReadStorage()) fetch();
    }

    public void resync() {
        // Before the first full load there is nothing cached to compare.
        if (!fetched) return;
        // Dropping the pending run and reposting collapses a burst of calls into one diffSync, 400
        // ms after the last call.
        resyncHandler.removeCallbacks(resyncRunnable);
        resyncHandler.postDelayed(resyncRunnable, RESYNC_DEBOUNCE_MS);
    }

    private void diffSync() {
        // If the worker is busy, this tries again after another debounce period instead of queuing
        // behind it.
        if (isRunning.get()) {
            resyncHandler.postDelayed(resyncRunnable, RESYNC_DEBOUNCE_MS);
        } else {
            executor.execute(this::syncWithMediaStore);
        }
    }

    private void syncWithMediaStore() {
        isRunning.set(true);
        try {
            AppLogger.i(TAG, "Resync: diffing cached media ids against MediaStore");
            HashSet<Integer> actualIds = new HashSet<>();
            actualIds.addAll(MediaContentObserver.getInstance().getExistingImageIds());
            actualIds.addAll(MediaContentObserver.getInstance().getExistingVideoIds());

            TCFolderEntry gallery = getGalleryFolder();
            if (gallery != null) {
                ArrayList<Integer> toRemove = new ArrayList<>();
                // Iterates over a copy because entryRemoved edits the folder lists while the loop
                // runs.
                for (TCFileEntry entry : new ArrayList<>(gallery.entries)) {
                    // Camera entries are skipped here and never removed.
                    if (entry instanceof TCCameraEntry) continue;
                    if (!actualIds.contains(entry.id)) {
                        toRemove.add(entry.id);
                    }
                }
                // Only gallery ids are checked, but entryRemoved strips each id from every folder
                // that holds it and posts a Remove event per folder.
                for (Integer id : toRemove) {
                    entryRemoved(id);
                }
                AppLogger.i(TAG, "Resync: removed " + toRemove.size() + " stale entries");
            }
        } finally {
            // Cleared even if a query throws, so later fetches and resyncs are not blocked.
            isRunning.set(false);
        }
    }

    private void fetch() {
        // Returns while a fetch or sync is running; otherwise the load is queued on the worker.
        if (isRunning.get())                            /*NOTE: has to protect from multiple starts*/
            return;

        executor.execute(this::fetchMedia);
    }

    /**
     * Pages through the store 500 items at a time per type, with the offsets growing by the raw
     * page sizes less the entries held back by the time slice, so those are fetched again with the
     * next page. The loop continues while either type returned a full page.
     */
    private void fetchMedia() {
        isRunning.set(true);
        AppLogger.i(TAG, "Start collect");
        boolean hasDate;
        do {
            ArrayList<TCFileEntry> images = MediaContentObserver.getInstance().getImages(DEF_COUNT_OF_MEDIA_QUERY, countOfImages);
            ArrayList<TCFileEntry> videos = MediaContentObserver.getInstance().getVideos(DEF_COUNT_OF_MEDIA_QUERY, countOfVideos);

            // Example: 500 images and 120 videos give 500, so another page follows; 300 images and
            // 120 videos give 300, and the loop ends.
            int leastFilesCount = Math.max(images.size(), videos.size());
            hasDate = leastFilesCount == DEF_COUNT_OF_MEDIA_QUERY;
            countOfImages += images.size();
            countOfVideos += videos.size();

            // The flag also serves as isTimeSlice, so only full pages are cropped by date and the
            // final page is kept whole.
            collectEntries(images, videos, hasDate);
            // Posted after each page so listeners can refresh while loading continues.
            notifyOnChanged();
        } while (hasDate);

        // Set only after the final page, so a partly loaded index still counts as unfetched.
        fetched = true;
        AppLogger.i(TAG, "Stop collect");
        isRunning.set(false);
    }

    /**
     * Removes zero-size and trashed entries in place.
     */
    private void removeBroken(ArrayList<TCFileEntry> fileEntries) {
        Iterator<TCFileEntry> it = fileEntries.iterator();
        while (it.hasNext()) {
            TCFileEntry entry = it.next();
            if (entry.size == 0 || entry.isTrashed) it.remove();
        }
    }
    /**
     * Adds one page of images and videos to their bucket folders and to the gallery. When
     * isTimeSlice is set, both lists are cut at a common date from getEarlyDate, and the offsets
     * are reduced by the number cut, so the next page query returns those entries again. Each
     * entry must be a TCMediaEntry, since the loop casts it.
     */
    public synchronized void collectEntries(ArrayList<TCFileEntry> images, ArrayList<TCFileEntry> videos, boolean isTimeSlice) {
        // When both lists are empty there is nothing to add; returning here also keeps
        // getEarlyDate from reading empty lists.
        if (images.isEmpty() && videos.isEmpty()) return;

        checkFolderExistsIfNotCreate(tcMediaFolderEntries, GALLERY_ID, GALLERY_NAME);

        if (isTimeSlice) {
            long earlyDate = getEarlyDate(images, videos);
            int imagesBefore = images.size();
            int videosBefore = videos.size();
            images = cropEntriesListByDate(images, earlyDate);
            videos = cropEntriesListByDate(videos, earlyDate);
            // Example: a page of 500 images cropped to 480 lowers countOfImages by 20, so
            // fetchMedia's earlier +500 becomes a net +480.
            countOfImages -= imagesBefore - images.size();
            countOfVideos -= videosBefore - videos.size();
        }

        // Broken entries are dropped after the offset adjustment, so they still advance the
        // offsets and are not fetched again.
        removeBroken(videos);
        removeBroken(images);

        ArrayList<TCFileEntry> mediaList = new ArrayList<>(images);
        mediaList.addAll(videos);
        // Merging and sorting newest first means folders receive entries in descending date order
        // across both types.
        mediaList.sort(TCMediaFoldersHolder::compareEntriesByDateDesc);

        for (int i = 0; i < mediaList.size(); i++) {
            TCMediaEntry mediaEntry = (TCMediaEntry) mediaList.get(i);
            // A bucket folder is created the first time its bucket appears and is named from that
            // entry.
            checkFolderExistsIfNotCreate(tcMediaFolderEntries, mediaEntry.bucketId, mediaEntry.bucketName);
            tcMediaFolderEntries.get(mediaEntry.bucketId).addMediaEntry(mediaEntry);
            getGalleryFolder().addMediaEntry(mediaEntry);
        }
    }

    private void addToFolder(TCMediaEntry mediaEntry) {
        // The bucket folder must already exist, because get returns null otherwise.
        tcMediaFolderEntries.get(mediaEntry.bucketId).addMediaEntryByDate(mediaEntry);
    }

    private int addToFolder(int bucketId, TCMediaEntry mediaEntry) {
        return tcMediaFolderEntries.get(bucketId).addMediaEntryByDate(mediaEntry);
    }

    private ArrayList<TCFileEntry> cropEntriesListByDate(ArrayList<TCFileEntry> entriesList, long earlyDate) {
        // An empty list, or an earlyDate equal to the date of the item ListItemAccessor returns
        // for index 1, leaves the list unchanged.
        if (entriesList.isEmpty() || earlyDate == ((TCFileEntry) ListItemAccessor.getItem(1, entriesList)).date) {
            return entriesList;
        }

        // When earlyDate is later than the first entry's date, every entry is dropped. The
        // caller's list is cleared in place, which is why collectEntries records the sizes before
        // cropping.
        if (earlyDate > entriesList.get(0).date) {
            entriesList.clear();
            return entriesList;
        }

        ArrayList<TCFileEntry> croppedList = new ArrayList<>();
        if (earlyDate > entriesList.get(0).date || earlyDate < ((TCFileEntry) ListItemAccessor.getItem(1, entriesList)).date) {
        } else {
            // Keeps the leading run of entries dated after earlyDate and stops at the first one
            // that is not later. Example: dates 50, 40, 30, 20 with earlyDate 30 keep 50 and 40.
            for (int i = 0; i < entriesList.size(); i++) {
                if (entriesList.get(i).date <= earlyDate) break;

                croppedList.add(entriesList.get(i));
            }
        }

        return new ArrayList<>(croppedList);
    }

    /**
     * Takes, from each non-empty list, the date of the item ListItemAccessor returns for index 1;
     * with both lists present it uses the later date. At least one list must be non-empty.
     */
    private long getEarlyDate(ArrayList<TCFileEntry> images, ArrayList<TCFileEntry> videos) {
        if (images.isEmpty())
            return ((TCFileEntry) ListItemAccessor.getItem(1, videos)).date;
        else if (videos.isEmpty())
            return ((TCFileEntry) ListItemAccessor.getItem(1, images)).date;
        else
            return Math.max(((TCFileEntry) ListItemAccessor.getItem(1, images)).date, ((TCFileEntry) ListItemAccessor.getItem(1, videos)).date);
    }

    /**
     * Scans every folder, gallery included, and removes the entry from each folder that holds it,
     * posting a Remove event with the position it had there.
     */
    public synchronized void entryRemoved(int entryId) {
        for (int i = 0; i < tcMediaFolderEntries.size(); i++) {
            int bucketId = tcMediaFolderEntries.keyAt(i);
            TCFolderEntry tcFolderEntry = tcMediaFolderEntries.get(bucketId);
            if (tcFolderEntry.entryExist(entryId)) {
                int pos = tcFolderEntry.removeEntryById(entryId);
                notifyOnEntryRemoved(tcFolderEntry.bucketId, pos);
            }
        }
    }

    /**
     * Applies an added or changed entry to the gallery and to its bucket, creating either folder
     * if missing. In each folder, an existing id is updated in place and reported as Change, while
     * a new one is inserted by date and reported as Add, each with the position the call returns.
     */
    public void entryChanged(TCMediaEntry mediaEntry) {
        checkFolderExistsIfNotCreate(tcMediaFolderEntries, GALLERY_ID, GALLERY_NAME);
        checkFolderExistsIfNotCreate(tcMediaFolderEntries, mediaEntry.bucketId, mediaEntry.bucketName);

        if (isEntryExists(GALLERY_ID, mediaEntry.id)) {
            int position = updateEntry(GALLERY_ID, mediaEntry);
            notifyOnEntryChanged(GALLERY_ID, position);
        } else {
            int position = addNewEntry(GALLERY_ID, mediaEntry);
            notifyOnEntryAdded(GALLERY_ID, position);
        }

        if (isEntryExists(mediaEntry.bucketId, mediaEntry.id)) {
            int position = updateEntry(mediaEntry.bucketId, mediaEntry);
            notifyOnEntryChanged(mediaEntry.bucketId, position);
        } else {
            int position = addNewEntry(mediaEntry.bucketId, mediaEntry);
            notifyOnEntryAdded(mediaEntry.bucketId, position);
        }
    }

    /**
     * Starts the one-time load if needed, which completes later, and returns a copy of the folder
     * map; the TCFolderEntry objects in the copy are the same ones held here.
     */
    public synchronized SparseArray<TCFolderEntry> getMediaFolderEntries() {
        fetchIfNeed();
        return tcMediaFolderEntries.clone();
    }

    public synchronized int getIndexOfId(int bucketId) {
        // Negative when no folder has that bucket id.
        return tcMediaFolderEntries.indexOfKey(bucketId);
    }

    private void notifyOnEntryAdded(int bucketId, int position) {
        EventBus.getDefault().post(new EventOnMediaEntryUpdate(bucketId, position, MediaEntryAction.Add));
    }

    private void notifyOnEntryChanged(int bucketId, int position) {
        EventBus.getDefault().post(new EventOnMediaEntryUpdate(bucketId, position, MediaEntryAction.Change));
    }

    private void notifyOnEntryRemoved(int bucketId, int position) {
        EventBus.getDefault().post(new EventOnMediaEntryUpdate(bucketId, position, MediaEntryAction.Remove));
    }

    private void notifyOnChanged() {
        // Carries no positions, so listeners refresh everything.
        EventBus.getDefault().post(new EventOnMediaEntriesUpdated());
    }

    private boolean isEntryExists(int bucketId, int mediaEntryId) {
        // Assumes the bucket folder exists; entryChanged creates it before calling this.
        return tcMediaFolderEntries.get(bucketId).entryExist(mediaEntryId);
    }

    private int addNewEntry(int bucketId, TCMediaEntry mediaEntry) {
        return tcMediaFolderEntries.get(bucketId).addMediaEntryByDate(mediaEntry);
    }

    private int updateEntry(int bucket, TCMediaEntry mediaEntry) {
        return tcMediaFolderEntries.get(bucket).updateEntry(mediaEntry);
    }

    /**
     * Sorts newest first. Example: dates 10 and 20 give 1, so the entry dated 20 comes before the
     * one dated 10. Equal dates give 0 and keep their order, because List.sort is stable.
     */
    private static int compareEntriesByDateDesc(TCFileEntry o1, TCFileEntry o2) {
        if (o1.date < o2.date) {
            return 1;
        } else if (o1.date > o2.date) {
            return -1;
        }
        return 0;
    }

    public TCFolderEntry getGalleryFolder() {
        // Non-null after construction or clear, since both create the gallery folder.
        return tcMediaFolderEntries.get(GALLERY_ID);
    }

    public synchronized ArrayList<String> getFoldersNames() {
        ArrayList<String> bucketNames = new ArrayList<>();
        for (int i = 0; i < tcMediaFolderEntries.size(); i++) {
            // Names come out in ascending key order, so the gallery name comes first.
            bucketNames.add(tcMediaFolderEntries.get(tcMediaFolderEntries.keyAt(i)).bucketName);
        }
        return bucketNames;
    }

    public static TCMediaFoldersHolder getInstance() {
        // Created lazily on the first call.
        if (Instance == null) {
            synchronized (TCMediaFoldersHolder.class) {
                Instance = new TCMediaFoldersHolder();
            }
        }
        return Instance;
    }
}
