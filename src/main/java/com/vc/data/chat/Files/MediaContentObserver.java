/*
 * Keeps one shared instance that reads the device's image and video collections through
 * MediaStore, turns cursor rows into entry objects, and watches those collections for changes. The
 * constructor starts a dedicated handler thread and builds projections that depend on the SDK
 * level. It then checks the read permission and, only if it is granted, queues a scan of the chat
 * files directory whose result is posted on EventBus as EventOnFileEntriesLoaded. Last, it
 * registers the image and video observers. Change callbacks on the handler thread turn each
 * changed URI into an entry and report it to TCMediaFoldersHolder as changed or removed, or ask
 * that holder to resync when no URI is given. The cached readStoragePermissionGranted flag gates
 * the observers, the id and folder queries and the startup scan, and only
 * updateReadStoragePermission refreshes it. Static createTargetUri separately builds destination
 * URIs for saving files into shared storage.
 */
package com.vc.data.chat.Files;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.vc.events.EventOnFileEntriesLoaded;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.FileName;
import com.vc.model.VCEngine;
import com.vc.utils.FileManager;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.graphics.ExifReader;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ExceptionLogger;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;

public class MediaContentObserver {

    private static final String TAG = "MediaContentObserver";

    /**
     * Created lazily by getInstance. Building it starts the handler thread, may queue the first
     * scan and registers both observers.
     */
    private static MediaContentObserver Instance;
    /**
     * Bound to the looper of the "Media thread". Both content observers receive their callbacks on
     * it, and getRecentFiles posts the scan runnable to it.
     */
    private final Handler mHandler;
    /**
     * Cached result of the last permission check, false until updateReadStoragePermission runs.
     * Observers and query methods read it without checking the permission again, so it can lag
     * behind a grant or revoke made while the app is running.
     */
    private boolean readStoragePermissionGranted = false;

    /**
     * One runnable is reused so that getRecentFiles can remove a pending copy before posting it
     * again, and so that its running flag can be read between calls.
     */
    private final UpdateFilesRunnable updateFilesRunnable;

    /**
     * Built once in the constructor. Their date column must match getDateColumnName, because the
     * readers look up the date index by that name.
     */
    private final String[] imageProjection;
    private final String[] videoProjection;
    private final String[] fileProjection;

    /**
     * getRecentFiles posts this list as-is when it is non-empty; while it is empty, a fresh scan
     * is queued instead.
     */
    private final ArrayList<TCFileEntry> tcFileEntries = new ArrayList<>();

    private MediaContentObserver() {
        // The thread must be started before getLooper is called, since HandlerThread.getLooper
        // returns null for a thread that has not started.
        HandlerThread tcCameraObserverHT = new HandlerThread("Media thread");
        tcCameraObserverHT.start();
        mHandler = new Handler(tcCameraObserverHT.getLooper());
        updateFilesRunnable = new UpdateFilesRunnable();

        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> {
        });

        // Above P the date column is DATE_MODIFIED, otherwise DATE_TAKEN. This is the same choice
        // getDateColumnName and getCursor make, so the column that is sorted on and the column
        // that is read agree.
        final ArrayList<String> imageProjectionTmp = new ArrayList<>(Arrays.asList(
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? MediaStore.Images.ImageColumns.DATE_MODIFIED :
                        MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.IS_TRASHED));

        // IS_TRASHED is requested only above R. The readers apply the same check and otherwise
        // leave its index at -1, which makes every entry read as not trashed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
            imageProjectionTmp.remove(MediaStore.Images.ImageColumns.IS_TRASHED);

        imageProjection = imageProjectionTmp.toArray(new String[imageProjectionTmp.size()]);

        // Same layout as the image projection, with DURATION in place of ORIENTATION.
        final ArrayList<String> videoProjectionTmp = new ArrayList<>(Arrays.asList(
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATA,
                Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? MediaStore.Video.VideoColumns.DATE_MODIFIED :
                        MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.WIDTH,
                MediaStore.Video.VideoColumns.HEIGHT,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.MIME_TYPE));

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
            videoProjectionTmp.remove(MediaStore.Video.VideoColumns.IS_TRASHED);

        videoProjection = videoProjectionTmp.toArray(new String[videoProjectionTmp.size()]);

        // Generic columns for non-media items. The date column reuses the image constants with the
        // same SDK split as the media projections.
        fileProjection = new String[]{
                MediaStore.MediaColumns._ID,
                OpenableColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? MediaStore.Images.ImageColumns.DATE_MODIFIED :
                        MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
        };

        // The permission is checked before the first scan, so no scan is queued without it. The
        // observers below are registered either way, but their callbacks return early until the
        // flag becomes true.
        updateReadStoragePermission();
        if (readStoragePermissionGranted)
            getRecentFiles();

        setObservers();
    }

    /**
     * The first call builds the instance, with all the side effects of the constructor; later
     * calls return the same object.
     */
    public static MediaContentObserver getInstance() {
        if (Instance == null) {
            synchronized (MediaContentObserver.class) {
                Instance = new MediaContentObserver();
            }
        }
        return Instance;
    }

    private Context getContext() {
        return VCEngine.appInfo().getAppCtx();
    }

    /**
     * Returns one row per image, not one per bucket, so the caller drops duplicate bucket ids.
     * Only the bucket id and name are read from it.
     */
    private Cursor getImageFoldersCursor() {
        final String[] bucketProjection = new String[]{
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN
        };

        return getContentResolver().query(
                getImageCollection(),
                bucketProjection,
                null,
                null,
                null
        );
    }

    /**
     * One row per video, so the same bucket id repeats; getMediaFolders deduplicates the buckets.
     */
    private Cursor getVideoFoldersCursor() {
        final String[] bucketProjection = new String[]{
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
        };

        return getContentResolver().query(
                getVideoCollection(),
                bucketProjection,
                null,
                null,
                null
        );
    }

    /**
     * On Q and above the collection comes from getContentUri for the external volume; below Q it
     * is the legacy EXTERNAL_CONTENT_URI.
     */
    private Uri getImageCollection() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) :
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    private Uri getVideoCollection() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) :
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Both observers are registered with notifyForDescendants true, so a change to a single item
     * URI (the collection URI plus an id) also fires. Their callbacks run on mHandler's thread.
     */
    private void setObservers() {
        ContentResolver contentResolver = getContentResolver();

        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                new TCImagesContentObserver(mHandler));

        contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
                new TCVideoContentObserver(mHandler));
    }

    /**
     * Collects every image _ID into a set. The set is empty when the cached flag is false, and
     * partial if the query throws part way; the exception is logged and the cursor is closed in
     * finally.
     */
    public HashSet<Integer> getExistingImageIds() {

        HashSet<Integer> ids = new HashSet<>();

        if (!readStoragePermissionGranted)
            return ids;

        Cursor imagesCursor = null;

        try {
            String[] imageIdsProjection = new String[]{MediaStore.Images.ImageColumns._ID};

            imagesCursor = getContentResolver().query(
                    getImageCollection(),
                    imageIdsProjection,
                    null,
                    null,
                    null
            );

            if (imagesCursor != null) {
                int idColIdx = imagesCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                while (imagesCursor.moveToNext())
                    ids.add(imagesCursor.getInt(idColIdx));
            }

        } catch (Exception e) {
            AppLogger.w(TAG, e.getMessage());
        } finally {
            closeCursor(imagesCursor);
        }

        return ids;
    }

    /**
     * Video counterpart of getExistingImageIds, with the same empty-on-denial and log-on-failure
     * rules.
     */
    public HashSet<Integer> getExistingVideoIds() {

        HashSet<Integer> ids = new HashSet<>();

        if (!readStoragePermissionGranted)
            return ids;

        Cursor videoCursor = null;

        try {
            String[] videoIdsProjection = new String[]{MediaStore.Video.VideoColumns._ID};

            videoCursor = getContentResolver().query(
                    getVideoCollection(),
                    videoIdsProjection,
                    null,
                    null,
                    null
            );

            if (videoCursor != null) {
                int idColIdx = videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
                while (videoCursor.moveToNext())
                    ids.add(videoCursor.getInt(idColIdx));
            }

        } catch (Exception e) {
            AppLogger.w(TAG, e.getMessage());
        } finally {
            closeCursor(videoCursor);
        }

        return ids;
    }

    /**
     * Returns the folders keyed by bucket id, and an empty array when the cached flag is false. A
     * cursor failure propagates to the caller, because there is no catch, but finally still closes
     * the cursor.
     */
    public SparseArray<TCFolderEntry> getMediaFolders() {

        final SparseArray<TCFolderEntry> mediaFolders = new SparseArray<>();

        if (readStoragePermissionGranted) {

            // The gallery entry is inserted first, so a real bucket whose id equals GALLERY_ID
            // cannot replace it.
            checkFolderExistsIfNotCreate(mediaFolders, TCMediaFoldersHolder.GALLERY_ID,
                    TCMediaFoldersHolder.GALLERY_NAME);

            Cursor imagesFoldersCursor = getImageFoldersCursor();
            try {
                if (imagesFoldersCursor != null) {
                    int bucketIdColIdx = imagesFoldersCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
                    int bucketNameColIdx = imagesFoldersCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    if (imagesFoldersCursor.moveToFirst()) {
                        do {
                            checkFolderExistsIfNotCreate(mediaFolders, imagesFoldersCursor.getInt(bucketIdColIdx), imagesFoldersCursor.getString(bucketNameColIdx));
                        } while (imagesFoldersCursor.moveToNext());
                    }
                }
            } finally {
                closeCursor(imagesFoldersCursor);
            }

            // Video buckets are added after the image buckets, so a bucket that holds both keeps
            // the name from its first image row.
            Cursor videoFoldersCursor = getVideoFoldersCursor();
            try {
                if (videoFoldersCursor != null) {
                    int bucketIdColIdx = videoFoldersCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID);
                    int bucketNameColIdx = videoFoldersCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                    if (videoFoldersCursor.moveToFirst()) {
                        do {
                            checkFolderExistsIfNotCreate(mediaFolders, videoFoldersCursor.getInt(bucketIdColIdx), videoFoldersCursor.getString(bucketNameColIdx));
                        } while (videoFoldersCursor.moveToNext());
                    }
                }
            } finally {
                closeCursor(videoFoldersCursor);
            }
        }
        return mediaFolders;
    }

    /**
     * Put-if-absent: the first name seen for a bucket id wins. For example, three rows with bucket
     * 42 produce one entry named from the first row.
     */
    private void checkFolderExistsIfNotCreate(final SparseArray<TCFolderEntry> entries, final int bucketId,
                                              final String bucketName) {
        TCFolderEntry tcFolderEntry = entries.get(bucketId);
        if (tcFolderEntry == null) {
            entries.put(bucketId, new TCFolderEntry(bucketId, bucketName));
        }
    }

    /**
     * Unlike the other queries, this refreshes the cached flag before answering.
     */
    public boolean canReadStorage() {
        updateReadStoragePermission();
        return readStoragePermissionGranted;
    }

    /**
     * Returns one page of images, newest first, read through getCursor. Each row with a non-empty
     * file path becomes an image entry (first argument true). On an exception, reading stops and
     * the entries read so far are returned. This method does not check the permission flag itself.
     */
    public ArrayList<TCFileEntry> getImages(int limit, int offset) {
        // The initial capacity is the page size. A negative limit makes this constructor throw
        // before any query runs.
        ArrayList<TCFileEntry> list = new ArrayList<>(limit);
        Cursor cursor = getCursor(limit, offset, getImageCollection(), imageProjection);

        if (cursor != null) {
            try {
                int bucketColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int imageIdColIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                int imageDisplayColIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                int imageDataColIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int imageDateColIdx = cursor.getColumnIndex(getDateColumnName());
                int imageDegreeColIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                int imageWidthColIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                int imageHeightColIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                int imageSizeColIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
                int imageMimeColIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);
                // -1 marks IS_TRASHED as absent, so isTrashed below stays false.
                int imageIsTrashedColIdx = -1;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    imageIsTrashedColIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.IS_TRASHED);
                }

                int bucketId;
                String bucketName;
                int id;
                String displayName;
                String data;
                long dateModified;
                int degree;
                int width;
                int height;
                long fileSize;
                long descriptorFileSize;
                String mimeType;
                boolean isTrashed;

                // On an empty cursor the first read below throws, and the catch returns the
                // still-empty list.
                cursor.moveToFirst();
                do {
                    bucketId = cursor.getInt(bucketColumnIndex);
                    bucketName = cursor.getString(bucketNameColumnIndex);
                    id = cursor.getInt(imageIdColIdx);
                    displayName = cursor.getString(imageDisplayColIdx);
                    data = cursor.getString(imageDataColIdx);
                    dateModified = cursor.getLong(imageDateColIdx);
                    degree = cursor.getInt(imageDegreeColIdx);
                    width = cursor.getInt(imageWidthColIdx);
                    height = cursor.getInt(imageHeightColIdx);
                    fileSize = cursor.getLong(imageSizeColIdx);
                    mimeType = cursor.getString(imageMimeColIdx);
                    isTrashed = imageIsTrashedColIdx >= 0 && cursor.getInt(imageIsTrashedColIdx) == 1;
                    // Reset on every row, so that a stat size from an earlier row is never reused.
                    descriptorFileSize = -1;
                    // The entry URI is always built on the legacy EXTERNAL_CONTENT_URI plus the
                    // row id, whichever collection was queried.
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    // Rows without a file path are skipped and do not count toward the returned
                    // size.
                    if (data != null && !data.isEmpty()) {
                        // A SIZE of 0 falls back to the descriptor's stat size; for example, a
                        // stat size of 2048 replaces the 0. If opening the descriptor fails,
                        // getFileSize gives -1 and the 0 from the column is kept.
                        if (fileSize == 0)
                            descriptorFileSize = getFileSize(uri);
                        list.add(new TCMediaEntry(true, uri, id, bucketId, bucketName, displayName, data,
                                dateModified, descriptorFileSize != -1 ? descriptorFileSize : fileSize, mimeType,
                                isTrashed, degree, width, height));
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                AppLogger.w(TAG, e.getMessage());
            }
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * Video counterpart of getImages. Here the query and the loop are both inside the try, so any
     * failure, including an empty cursor, returns the entries collected so far.
     */
    public ArrayList<TCFileEntry> getVideos(int limit, int offset) {
        ArrayList<TCFileEntry> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = getCursor(limit, offset, getVideoCollection(), videoProjection);

            if (cursor != null) {

                int bucketColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
                int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                int videoIdColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                int videoDisplayColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME);
                int videoDataColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                int videoDateColIdx = cursor.getColumnIndex(getDateColumnName());
                int videoDurationColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                int videoWidthColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH);
                int videoHeightColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT);
                int videoSizeColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE);
                int videoMimeColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE);

                int videoIsTrashedColIdx = -1;

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
                    videoIsTrashedColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.IS_TRASHED);

                int bucketId;
                String bucketName;
                int id;
                String displayName;
                String data;
                long dateModified;
                long duration;
                int width;
                int height;
                long fileSize;
                long descriptorFileSize;
                String mimeType;
                boolean isTrashed;

                // On an empty cursor the first read below throws, and the catch returns the list
                // as it stands.
                cursor.moveToFirst();
                do {
                    bucketId = cursor.getInt(bucketColumnIndex);
                    bucketName = cursor.getString(bucketNameColumnIndex);
                    id = cursor.getInt(videoIdColIdx);
                    displayName = cursor.getString(videoDisplayColIdx);
                    data = cursor.getString(videoDataColIdx);
                    dateModified = cursor.getLong(videoDateColIdx);
                    duration = cursor.getLong(videoDurationColIdx);
                    width = cursor.getInt(videoWidthColIdx);
                    height = cursor.getInt(videoHeightColIdx);
                    fileSize = cursor.getLong(videoSizeColIdx);
                    mimeType = cursor.getString(videoMimeColIdx);
                    isTrashed = videoIsTrashedColIdx >= 0 && cursor.getInt(videoIsTrashedColIdx) == 1;
                    descriptorFileSize = -1;
                    Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    if (data != null && !data.isEmpty()) {
                        if (fileSize == 0)
                            descriptorFileSize = getFileSize(uri);

                        // The cast applies before the division, so milliseconds become whole
                        // seconds. For example, 95500 ms gives 95.
                        list.add(new TCMediaEntry(false, uri, id, bucketId, bucketName, displayName, data,
                                dateModified, descriptorFileSize != -1 ? descriptorFileSize : fileSize, mimeType,
                                isTrashed, (int) duration / 1000, width, height));
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // the entries read so far are returned
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Reads the single row at the given URI and builds a video entry only when the file path is
     * non-empty and the date is non-zero. Otherwise it returns null, including on any Throwable,
     * which is logged. A missing DURATION column throws through getColumnIndexOrThrow and also
     * ends in null.
     */
    public TCMediaEntry getVideoEntryFromUri(Uri uri) {
        Cursor entryCursor = null;
        try {
            entryCursor = getContentResolver().query(uri, videoProjection,
                    null, null, null);
            if (entryCursor != null) {

                int bucketColumnIndex = entryCursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
                int bucketNameColumnIndex = entryCursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                int videoIdColIdx = entryCursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                int videoDisplayColIdx = entryCursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME);
                int videoDataColIdx = entryCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                int videoDateColIdx = entryCursor.getColumnIndex(getDateColumnName());
                int videoDurationColIdx = entryCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
                int videoWidthColIdx = entryCursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH);
                int videoHeightColIdx = entryCursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT);
                int videoSizeColIdx = entryCursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE);
                int videoMimeColIdx = entryCursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE);

                int videoIsTrashedColIdx = -1;

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    videoIsTrashedColIdx = entryCursor.getColumnIndex(MediaStore.Video.VideoColumns.IS_TRASHED);
                }

                int bucketId;
                String bucketName;
                int id;
                String displayName;
                String data;
                long dateModified;
                long duration;
                int width;
                int height;
                long fileSize;
                String mimeType;
                boolean isTrashed;

                // With no row the reads below throw, and the method returns null.
                // handleOnChangeAction treats that null as a removal.
                entryCursor.moveToFirst();
                bucketId = entryCursor.getInt(bucketColumnIndex);
                bucketName = entryCursor.getString(bucketNameColumnIndex);
                id = entryCursor.getInt(videoIdColIdx);
                displayName = entryCursor.getString(videoDisplayColIdx);
                data = entryCursor.getString(videoDataColIdx);
                dateModified = entryCursor.getLong(videoDateColIdx);
                duration = entryCursor.getLong(videoDurationColIdx);
                width = entryCursor.getInt(videoWidthColIdx);
                height = entryCursor.getInt(videoHeightColIdx);
                fileSize = entryCursor.getLong(videoSizeColIdx);
                mimeType = entryCursor.getString(videoMimeColIdx);
                isTrashed = videoIsTrashedColIdx >= 0 && entryCursor.getInt(videoIsTrashedColIdx) == 1;
                if (data != null && !data.isEmpty()) {
                    if (dateModified != 0) {
                        long descriptorFileSize = -1;
                        if (fileSize == 0)
                            descriptorFileSize = getFileSize(uri);
                        // The entry keeps the URI that was passed in, rather than one rebuilt from
                        // the row id as getVideos does.
                        return new TCMediaEntry(false, uri, id, bucketId, bucketName,
                                displayName, data, dateModified,
                                descriptorFileSize != -1 ? descriptorFileSize : fileSize, mimeType,
                                isTrashed, (int) duration / 1000, width, height);
                    }
                }

            }
        } catch (Throwable th) {
            AppLogger.w(TAG, th.getMessage());
        } finally {
            closeCursor(entryCursor);
        }
        return null;
    }

    /**
     * Image counterpart of getVideoEntryFromUri. Its filter is positive width and height plus a
     * non-zero date, and it does not check the file path. A Throwable only triggers a trace print
     * before the method returns null.
     */
    public TCMediaEntry getImageEntryFromUri(Uri uri) {
        Cursor entryCursor = null;
        try {
            entryCursor = getContentResolver().query(uri, imageProjection, null, null, null);
            if (entryCursor != null) {
                int bucketColumnIndex = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                int bucketNameColumnIndex = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int imageIdColIdx = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                int imageDisplayColIdx = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                int imageDataColIdx = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int imageDateColIdx = entryCursor.getColumnIndex(getDateColumnName());
                int imageDegreeColIdx = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                int imageWidthColIdx = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                int imageHeightColIdx = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                int imageSizeColIdx = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
                int imageMimeColIdx = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);
                int imageIsTrashedColIdx = -1;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    imageIsTrashedColIdx = entryCursor.getColumnIndex(MediaStore.Images.ImageColumns.IS_TRASHED);
                }

                int bucketId;
                String bucketName;
                int id;
                String displayName;
                String data;
                long dateModified;
                int degree;
                int width;
                int height;
                long fileSize;
                String mimeType;
                boolean isTrashed;

                entryCursor.moveToFirst();
                bucketId = entryCursor.getInt(bucketColumnIndex);
                bucketName = entryCursor.getString(bucketNameColumnIndex);
                id = entryCursor.getInt(imageIdColIdx);
                displayName = entryCursor.getString(imageDisplayColIdx);
                data = entryCursor.getString(imageDataColIdx);
                dateModified = entryCursor.getLong(imageDateColIdx);
                degree = entryCursor.getInt(imageDegreeColIdx);
                width = entryCursor.getInt(imageWidthColIdx);
                height = entryCursor.getInt(imageHeightColIdx);
                fileSize = entryCursor.getLong(imageSizeColIdx);
                mimeType = entryCursor.getString(imageMimeColIdx);
                isTrashed = imageIsTrashedColIdx >= 0 && entryCursor.getInt(imageIsTrashedColIdx) == 1;
                // For example, a row whose width is still 0 yields null, which the observer path
                // treats as a removal when the URI ends in a numeric id.
                if (width > 0 && height > 0) {
                    if (dateModified != 0) {
                        long descriptorFileSize = -1;
                        if (fileSize == 0)
                            descriptorFileSize = getFileSize(uri);

                        return new TCMediaEntry(true, uri, id, bucketId, bucketName, displayName,
                                data, dateModified, descriptorFileSize != -1 ? descriptorFileSize : fileSize,
                                mimeType, isTrashed, degree, width, height);
                    }
                }


            }
        } catch (Throwable th) {
            TraceHelper.printTraceMethodsNameSteps(TAG, 3);
        } finally {
            closeCursor(entryCursor);
        }
        return null;
    }

    /**
     * Opens a read-only descriptor and returns its stat size. It returns -1 when the open throws
     * FileNotFoundException, and closes the descriptor afterwards in either case.
     */
    private long getFileSize(Uri uri) {
        ParcelFileDescriptor fileDescriptor = null;
        long fileSize = -1;
        try {
            fileDescriptor = getContext().getContentResolver().openFileDescriptor(uri, "r");
            fileSize = fileDescriptor.getStatSize();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        closeFileDescriptor(fileDescriptor);
        return fileSize;
    }

    /**
     * Parses the last slash-separated segment as an int. A URI ending in /media/57 gives 57; one
     * ending in /media gives -1. Since split drops trailing empty strings, a trailing slash after
     * 57 still gives 57.
     */
    private int getIdFromUri(Uri uri) {

        String[] pathSegments = uri.toString().split("/");
        if (pathSegments.length > 0) {
            try {
                return Integer.parseInt(pathSegments[pathSegments.length - 1]);
            } catch (NumberFormatException e) {
                // the last segment is not a numeric id
            }
        }

        return -1;
    }

    /**
     * On R and above, paging and sorting go through query-argument bundle keys. Below R, they are
     * appended to the sort-order string. For example, on API 29 a limit of 30 and an offset of 60
     * give "date_modified DESC LIMIT 30 OFFSET 60". Either branch may return null, which the
     * callers check.
     */
    private Cursor getCursor(int limit, int offset, Uri collection, final String[] projection) {

        Cursor cursor;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle queryArgs = new Bundle();
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            queryArgs.putString(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.Images.ImageColumns.IS_TRASHED + " = 1");
            queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                    ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
            // The sort column follows the same SDK split as getDateColumnName, so pages come back
            // newest first by the column that the readers use.
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS,
                    new String[]{(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? MediaStore.Images.ImageColumns.DATE_MODIFIED
                            : MediaStore.Images.ImageColumns.DATE_TAKEN)});

            cursor = getContentResolver().query(
                    collection,
                    projection,
                    queryArgs, new CancellationSignal()
            );
        } else {
            cursor = getContentResolver().query(
                    collection,
                    projection,
                    null,
                    null,
                    getDateColumnName() + " DESC" + " LIMIT " + limit + " OFFSET " + offset
            );
        }
        return cursor;
    }

    /**
     * This one column name serves both image and video tables, because their date columns share
     * the same MediaStore names.
     */
    private String getDateColumnName() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? MediaStore.Images.ImageColumns.DATE_MODIFIED
                : MediaStore.Images.ImageColumns.DATE_TAKEN);
    }

    /**
     * Returns the OpenableColumns display name, or "" when there is no row or the query throws.
     * getTCFileEntryFromUri treats "" as "name unknown".
     */
    private String getName(Uri uri) {
        String fileName = "";
        try {
            Context context = VCEngine.appInfo().getAppCtx();
            Cursor cursor = context.getContentResolver().query(uri, new String[]{
                    OpenableColumns.DISPLAY_NAME
            }, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
            }

            if (cursor != null) cursor.close();

        } catch (Exception e) {
            AppLogger.w(TAG, e.getMessage());
        }
        return fileName;
    }

    /**
     * Returns the OpenableColumns size, or 0 when there is no row or the query fails.
     * getTCFileEntryFromUri passes this value on as the entry size.
     */
    private long getSize(Uri uri) {
        long size = 0;
        try {
            Context context = VCEngine.appInfo().getAppCtx();
            Cursor cursor = context.getContentResolver().query(uri, new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE
            }, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
            }

            if (cursor != null) cursor.close();

        } catch (Exception e) {
            AppLogger.w(TAG, e.getMessage());
        }
        return size;
    }

    /**
     * Null-safe. A failure to close is traced instead of thrown, so the finally blocks that call
     * this never raise from it.
     */
    private void closeCursor(Cursor c) {
        try {
            if (c != null) c.close();
        } catch (Exception e) {
            TraceHelper.printTraceMethodsNameSteps(TAG, 3);
        }
    }

    /**
     * Null-safe counterpart for descriptors; an IOException on close is logged and swallowed.
     */
    private void closeFileDescriptor(ParcelFileDescriptor pfd) {
        try {
            if (pfd != null) pfd.close();
        } catch (IOException e) {
            ExceptionLogger.log(e);
        }
    }

    // the result will be new file destination URI
    public static Uri createTargetUri(File sourceFile, FileManager.Directory directory) {

        // One timestamp is used throughout. DATE_ADDED and DATE_MODIFIED are stored in seconds and
        // DATE_TAKEN in milliseconds, so a getTime of 5000 ms stores 5 and 5000 respectively.
        Date currentDate = new Date();
        // The MIME type comes from the file extension and is null for an unknown extension; that
        // null is then stored in the row.
        final String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(sourceFile).toString());
        final String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri collection;
        String relativeFilePath = "";
        String fileName = "";

        ContentValues newDetails = new ContentValues();

        // PICTURES inserts into the image collection and MOVIES into the video collection. Any
        // other directory goes to Downloads on Q and above, or to a FileProvider URI on older
        // versions. The insert result, which may be null, is returned directly.
        switch (directory) {
            case PICTURES:
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                fileName = FileName.createForImage(sourceFile.getName(), "");

                newDetails.put(MediaStore.Images.ImageColumns.TITLE, fileName);
                newDetails.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                newDetails.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType2);
                // RELATIVE_PATH is set only on Q and above, where MediaStore uses it to place the
                // new item.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    newDetails.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/ChatApp");
                newDetails.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentDate.getTime() / 1000);
                newDetails.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentDate.getTime() / 1000);
                newDetails.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentDate.getTime());
                return VCEngine.appInfo().getAppCtx().getContentResolver().insert(collection, newDetails);
            case MOVIES:
                collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                fileName = FileName.createForVideo(sourceFile.getName(), "");

                newDetails.put(MediaStore.Video.VideoColumns.TITLE, fileName);
                newDetails.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, fileName);
                newDetails.put(MediaStore.Video.VideoColumns.MIME_TYPE, mimeType2);
                newDetails.put(MediaStore.Video.VideoColumns.DATE_ADDED, currentDate.getTime() / 1000);
                newDetails.put(MediaStore.Video.VideoColumns.DATE_TAKEN, currentDate.getTime());
                newDetails.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, currentDate.getTime() / 1000);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    newDetails.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, "Movies/ChatApp");
                return VCEngine.appInfo().getAppCtx().getContentResolver().insert(collection, newDetails);
            default:
                fileName = FileName.createForFile(VCEngine.appInfo().getAppCtx(), sourceFile.getName());
                newDetails.put(MediaStore.MediaColumns.TITLE, fileName);
                newDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                newDetails.put(MediaStore.MediaColumns.MIME_TYPE, mimeType2);
                newDetails.put(MediaStore.MediaColumns.DATE_ADDED, currentDate.getTime() / 1000);
                newDetails.put(MediaStore.MediaColumns.DATE_TAKEN, currentDate.getTime());
                newDetails.put(MediaStore.MediaColumns.DATE_MODIFIED, currentDate.getTime() / 1000);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    newDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, FileName.RELATIVE_PATH_FILE);
                    return VCEngine.appInfo().getAppCtx().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, newDetails);
                } else {
                    //create path
                    relativeFilePath = Environment.getExternalStorageDirectory() + "/" + FileName.RELATIVE_PATH_FILE;
                    final File targetPathFile = new File(relativeFilePath);
                    if (!targetPathFile.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        targetPathFile.mkdirs();
                    }
                    File file = new File(targetPathFile, fileName);
                    return FileProvider.getUriForFile(VCEngine.appInfo().getAppCtx(), AppFilesHelper.FILE_PROVIDER_AUTHORITIES, file);
                }
        }
    }

    private ContentResolver getContentResolver() {
        return VCEngine.appInfo().getAppCtx().getContentResolver();
    }

    /**
     * Builds an entry from a content URI. The name comes from the display name, or else from the
     * last URI segment, and the method returns null if neither gives one. The content is copied
     * into the temp directory, and null is returned if the copy fails. An image that decodes to
     * positive bounds becomes a media entry carrying its EXIF rotation; anything else becomes a
     * plain file entry.
     */
    public TCFileEntry getTCFileEntryFromUri(Uri uri) {
        final String name = getName(uri);
        final long size = getSize(uri);
        String fileName = name;

        if (fileName.isEmpty()) {
            final String uriPath = uri.toString();
            // For example, a URI ending in /report with no display name gives the name "report".
            if (uriPath.contains("/")) {
                fileName = uriPath.substring(uriPath.lastIndexOf("/")).replaceAll("/", "");
            }
        }

        if (fileName.isEmpty()) {
            AppLogger.i(TAG, "Could not get the file name");
            return null;
        }

        AppLogger.i(TAG, "name " + fileName);

        // The resolver's MIME type is preferred. The type guessed from the file name is used only
        // when the resolver returns null.
        String fileMimeType = VCEngine.appInfo().getAppCtx().getContentResolver().getType(uri);
        if (fileMimeType == null) {
            fileMimeType = FileType.getFullMimeType(fileName);
        }
        AppLogger.i(TAG, "mime " + fileMimeType);

        final JniChatTypes.ItemType fileType = ChatManagerHelper.castToType(fileMimeType);
        AppLogger.i(TAG, "file type " + fileType.name());
        // The copy happens before the image check, so decoding and EXIF reading work on the local
        // copy, and the entry's path points at that copy.
        File targetFile = FileManager.getINSTANCE().copyToTempDir(uri, fileName);

        if (targetFile == null) {
            AppLogger.i(TAG, "Can't get, file is NULL");
            return null;
        }

        if (fileType == JniChatTypes.ItemType.ITImage) {
            // inJustDecodeBounds reads only the header dimensions without allocating pixels. When
            // decoding fails, outWidth and outHeight stay non-positive and the plain file entry is
            // returned.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(targetFile.getPath(), bounds);

            if ((bounds.outWidth > 0) && (bounds.outHeight > 0)) {
                // The size is the OpenableColumns value from getSize, which is 0 when unknown, not
                // the length of the copied file.
                return new TCMediaEntry(true, null, 0, -1, "",
                        fileName, targetFile.getPath(), targetFile.lastModified(), size,
                        fileMimeType, false, ExifReader.getExifDegree(targetFile), bounds.outWidth, bounds.outHeight);
            }
        }

        return new TCFileEntry(null, 0, -1, "", fileName, targetFile.getPath(),
                targetFile.lastModified(), size, fileMimeType, false);
    }

    /**
     * Refreshes the flag and then does nothing while a scan is running or the permission is
     * missing. Otherwise it queues a scan when the cache is empty, or posts the cached list at
     * once on the calling thread.
     */
    public void getRecentFiles() {
        updateReadStoragePermission();

        if (readStoragePermissionGranted) {
            if (!updateFilesRunnable.isRunning()) {
                if (tcFileEntries.isEmpty()) {
                    // Removing before posting keeps at most one copy of the scan queued on the
                    // handler.
                    mHandler.removeCallbacks(updateFilesRunnable);
                    mHandler.post(updateFilesRunnable);
                } else {
                    EventBus.getDefault().post(new EventOnFileEntriesLoaded(tcFileEntries));
                }
            }
        }
    }

    /**
     * Local-file counterpart of getTCFileEntryFromUri. The MIME type is guessed from the file name
     * and the size is file.length().
     */
    public TCFileEntry getTCFileEntryFromFile(File file) {
        final String fileName = file.getName();
        String mime = FileType.getFullMimeType(fileName);
        JniChatTypes.ItemType entryType = ChatManagerHelper.castToType(mime);

        if (entryType == JniChatTypes.ItemType.ITImage) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);

            if ((bounds.outWidth > 0) && (bounds.outHeight > 0)) {
                return new TCMediaEntry(true, null, 0, -1, "",
                        fileName, file.getAbsolutePath(), file.lastModified(), file.length(),
                        mime, false, ExifReader.getExifDegree(file), bounds.outWidth, bounds.outHeight);
            }
        }
        return new TCFileEntry(null, 0, -1, "", fileName, file.getAbsolutePath(),
                file.lastModified(), file.length(), mime, false);
    }

    /**
     * Below TIRAMISU the check is READ_EXTERNAL_STORAGE. From TIRAMISU on, both READ_MEDIA_IMAGES
     * and READ_MEDIA_VIDEO are needed; granting only one leaves the flag false.
     */
    public void updateReadStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            readStoragePermissionGranted = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
        } else {
            readStoragePermissionGranted = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.READ_MEDIA_IMAGES) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Runs on the handler thread but does its work on a newly started thread, so the handler
     * thread stays free for observer callbacks. The running flag is set and cleared inside that
     * new thread.
     */
    class UpdateFilesRunnable extends UpdateRunnable {

        @Override
        public void run() {
            synchronized (running) {
                new Thread(() -> {

                    running.set(true);
                    ArrayList<TCFileEntry> list = new ArrayList<>();

                    File chatFilesDir = FileManager.getINSTANCE().getChatDir();

                    if (chatFilesDir != null) {
                        File[] files = chatFilesDir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                // Only existing, readable, non-empty regular files become entries;
                                // subdirectories and zero-length files are skipped.
                                if (file.exists() && !file.isDirectory() && file.canRead() && file.length() > 0) {
                                    list.add(getTCFileEntryFromFile(file));
                                }
                            }
                        }

                        try {
                            // newest first
                            list.sort((first, second) -> {
                                if (first.date < second.date) return 1;
                                if (first.date > second.date) return -1;
                                return 0;
                            });
                        } catch (IllegalArgumentException e) {
                            AppLogger.w(TAG, e.getMessage());
                        }

                        // The event is posted through VCEngine's handler, so EventBus subscribers
                        // receive it on that handler's thread. No event is posted when the chat
                        // directory is null.
                        VCEngine.getHandler().post(() -> EventBus.getDefault().post(new EventOnFileEntriesLoaded(list)));
                    }
                    // Cleared on both paths, so a later getRecentFiles call can start another
                    // scan.
                    running.set(false);
                }).start();
            }
        }
    }

    /**
     * Holds the running flag. getRecentFiles reads it from another thread than the scan writes it,
     * hence the AtomicBoolean.
     */
    private abstract class UpdateRunnable implements Runnable {
        protected final AtomicBoolean running = new AtomicBoolean(false);

        public boolean isRunning() {
            return running.get();
        }
    }

    /**
     * Handles image changes on mHandler's thread and ignores them while the cached flag is false.
     * A URI is resolved to an entry and dispatched; a null URI means a batch change and triggers a
     * full resync.
     */
    private class TCImagesContentObserver extends ContentObserver {
        public TCImagesContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            AppLogger.i(TAG, "onChange uri - " + ", selfChange -" + selfChange + " ," + ((uri != null) ? uri.getPath() : "null"));
            if (!readStoragePermissionGranted) return;
            if (uri != null) {
                TCMediaEntry entry = getImageEntryFromUri(uri);
                handleOnChangeAction(entry, uri);
            } else {
                AppLogger.i(TAG, "onChange with null uri (batch change) - resyncing media cache");
                TCMediaFoldersHolder.getInstance().resync();
            }
        }
    }

    /**
     * Video counterpart of the image observer, resolving URIs through getVideoEntryFromUri.
     */
    private class TCVideoContentObserver extends ContentObserver {
        public TCVideoContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            AppLogger.i(TAG, "Video onChange uri - " + ", selfChange -" + selfChange + " ," + ((uri != null) ? uri.getPath() : "null"));
            if (!readStoragePermissionGranted) return;
            if (uri != null) {
                TCMediaEntry entry = getVideoEntryFromUri(uri);
                handleOnChangeAction(entry, uri);
            } else {
                AppLogger.i(TAG, "Video onChange with null uri (batch change) - resyncing media cache");
                TCMediaFoldersHolder.getInstance().resync();
            }
        }
    }

    /**
     * A non-trashed entry is reported as changed, and a trashed one as removed by its id. A null
     * entry, meaning the row is gone or failed the lookup filters, is removed by the id parsed
     * from the URI. A URI without a numeric last segment is ignored.
     */
    private void handleOnChangeAction(TCMediaEntry entry, Uri uri) {
        if (entry != null) {
            if (!entry.isTrashed) {
                AppLogger.i(TAG, "entryChanged");
                TCMediaFoldersHolder.getInstance().entryChanged(entry);
            } else {
                AppLogger.i(TAG, "entryRemoved");
                TCMediaFoldersHolder.getInstance().entryRemoved(entry.id);
            }
        } else {
            int id = getIdFromUri(uri);
            if (id != -1) {
                AppLogger.i(TAG, "entryRemoved");
                TCMediaFoldersHolder.getInstance().entryRemoved(id);
            }
        }
    }
}
