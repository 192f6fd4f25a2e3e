/*
 * Keeps the chat's local files in two directories under the app files directory: chat, for
 * downloaded and copied-in files, and temp, for short-lived copies that deleteOldFilesIfNeed
 * prunes after a day. A chat item's file is looked up first in the chat directory by the names its
 * description generates, then through the native file transfer layer's path for the message id.
 * Lookups answer through the LocalRequestFile callback, with an empty wrapper when nothing is
 * found. Saving to a shared collection copies through the content resolver and ends by posting
 * EventMediaUploadFinished.
 */
package com.vc.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.vc.data.chat.Files.ChatFileDescription;
import com.vc.data.chat.Files.FileStateListener;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.Files.LocalFileWrapper;
import com.vc.data.chat.Files.LocalRequestFile;
import com.vc.data.chat.Files.MediaContentObserver;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.events.EventMediaUploadFinished;
import com.vc.jnilib.FileTransferJni;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniFileInfo;
import com.vc.model.FileName;
import com.vc.model.VCEngine;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's chat files: the chat directory that downloads and sent files live in, a temp directory
 * for copies of picked files, lookup of a chat item's local file, and saving files to the shared
 * Pictures, Movies or Downloads collections (EventMediaUploadFinished tells the outcome).
 */
public class FileManager {

    /**
     * The collection that uploadMediaFile hands to MediaContentObserver.createTargetUri;
     * uploadMedia(File) picks it from the file's mime type.
     */
    public enum Directory {
        PICTURES,
        MOVIES,
        DOWNLOADS
    }

    private static final String TAG = "FileManager";
    private static final String CHAT_DIR = "chat";
    private static final String TEMP_DIR = "temp";
    /** Temp copies older than this are dropped at start. */
    private static final long TEMP_FILE_MAX_AGE_MS = 24L * 60 * 60 * 1000;

    /**
     * Created on the first getINSTANCE call; the static helpers such as createImageFile reach the
     * chat directory through it.
     */
    private static FileManager sInstance;

    /**
     * Synchronized so two threads calling it at once cannot each create an instance.
     */
    public static synchronized FileManager getINSTANCE() {
        if (sInstance == null) {
            sInstance = new FileManager();
        }
        return sInstance;
    }

    private static Context appCtx() {
        return VCEngine.appInfo().getAppCtx();
    }

    /**
     * Creates the directory with any missing parents on each call, so a directory removed while
     * the app runs comes back on next use; when creation fails it only logs and still returns the
     * File, and later writes into it fail with an IOException.
     */
    private static File dir(String name) {
        File dir = new File(AppFilesHelper.getAppFilesDirPath(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            AppLogger.w(TAG, "Can't create " + dir);
        }
        return dir;
    }

    public File getChatDir() {
        return dir(CHAT_DIR);
    }

    private File getTempDir() {
        return dir(TEMP_DIR);
    }

    /** A copy of file in the temp directory, named name; null when it can't be made. */
    public File getTempFile(File file, String name) {
        // A file of the same name already in temp is overwritten, since FileOutputStream truncates
        // it.
        File target = new File(getTempDir(), name);
        try (InputStream in = new FileInputStream(file)) {
            copy(in, target);
            return target;
        } catch (IOException e) {
            AppLogger.e(TAG, "Can't copy " + file, e);
            return null;
        }
    }

    /**
     * Removes plain files in temp whose last modification is more than a day old; subdirectories
     * are left alone.
     */
    public void deleteOldFilesIfNeed() {
        File[] files = getTempDir().listFiles();
        // listFiles gives null when temp is missing or can't be read, leaving nothing to prune.
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            // Example: a copy last changed 25 hours ago has an age of 90,000,000 ms, above the
            // 86,400,000 ms limit, and is deleted; one from an hour ago stays.
            if (file.isFile() && now - file.lastModified() > TEMP_FILE_MAX_AGE_MS) {
                deleteFile(file.getPath());
            }
        }
    }

    public boolean deleteFile(String path) {
        // False for a null path, a missing file, or a delete the file system refuses.
        return path != null && new File(path).delete();
    }

    /** The chat item's file as downloaded: the original if present, else its preview, else none. */
    public void getFile(ChatFileDescription fDesc, LocalRequestFile listener) {
        LocalFileWrapper wrapper = new LocalFileWrapper();
        // genLocalName(false) names the full file and genLocalName(true) its preview; the preview
        // is only looked up when the full file is absent, so a finished download is preferred.
        File origin = new File(getChatDir(), fDesc.genLocalName(false));
        if (origin.isFile()) {
            wrapper.setFile(origin);
            wrapper.setFileState(FileStateListener.State.Origin);
        } else {
            File preview = new File(getChatDir(), fDesc.genLocalName(true));
            if (preview.isFile()) {
                wrapper.setFile(preview);
                wrapper.setFileState(FileStateListener.State.Preview);
            }
        }
        // Called on the caller's thread even when neither file exists; the wrapper then has no
        // file and no state set.
        listener.onRequestCompleted(wrapper);
    }

    /**
     * Items whose extInfo is a JniFileInfo are looked up in the chat directory first; when that
     * yields no file, or the item carries no file info, the engine's path for item.id is tried
     * instead.
     */
    public void getFile(JniChatItem item, LocalRequestFile listener) {
        if (item.extInfo instanceof JniFileInfo) {
            getFile(new ChatFileDescription(item), wrapper -> {
                if (wrapper.getFile() != null) {
                    listener.onRequestCompleted(wrapper);
                } else {
                    getFile(item.id, listener);
                }
            });
        } else {
            getFile(item.id, listener);
        }
    }

    /** The file the engine holds for a message, by the message's id. */
    public void getFile(String messageId, LocalRequestFile listener) {
        LocalFileWrapper wrapper = new LocalFileWrapper();
        // A null id skips the native call; a null or empty path, or one that no longer points to a
        // regular file, leaves the wrapper empty.
        String path = messageId == null ? null : FileTransferJni.GetFilePath(messageId);
        if (path != null && !path.isEmpty() && new File(path).isFile()) {
            wrapper.setFile(new File(path));
            wrapper.setFileState(FileStateListener.State.Origin);
        }
        listener.onRequestCompleted(wrapper);
    }

    /** Copies a picked file into the chat directory as prefix + its name; null when that fails. */
    public File copyTcEntryToChatDir(TCFileEntry entry, String prefix) {
        // Only the last path segment of entry.name is kept, so any directories in it are dropped:
        // prefix a_ with name x/photo.jpg gives a_photo.jpg in the chat directory.
        File target = new File(getChatDir(), prefix + new File(entry.name).getName());
        // A content Uri is used before a plain path; failures from the resolver or from a missing
        // path are caught as RuntimeException or IOException and end as a logged null.
        try (InputStream in = entry.uri != null
                ? appCtx().getContentResolver().openInputStream(entry.uri)
                : new FileInputStream(entry.path)) {
            copy(in, target);
            return target;
        } catch (IOException | RuntimeException e) {
            AppLogger.e(TAG, "Can't copy " + entry.name, e);
            return null;
        }
    }

    public File copyToTempDir(Uri uri, String fileName) {
        // As in copyTcEntryToChatDir, only the last segment of fileName names the copy, and an
        // earlier copy of the same name is overwritten.
        File target = new File(getTempDir(), new File(fileName).getName());
        try (InputStream in = appCtx().getContentResolver().openInputStream(uri)) {
            copy(in, target);
            return target;
        } catch (IOException | RuntimeException e) {
            AppLogger.e(TAG, "Can't copy " + uri, e);
            return null;
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        // ContentResolver.openInputStream can return null; turning that into an IOException lets
        // each caller handle it in its one catch.
        if (in == null) {
            throw new IOException("no stream");
        }
        // The target is created or truncated before reading starts, so a read that fails midway
        // leaves a partial file behind.
        try (OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KiB chunks until read returns -1; only the count actually read is written,
        // so a short last chunk adds no stray bytes. Neither stream is closed here.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    public static File createImageFile() {
        return createImageFile(null, null);
    }

    /** A new image file in the chat directory, named name or made from the time and mime type, numbered " (1)", " (2)"
     *  where the chat directory holds that name already (pictures made within one second). */
    public static File createImageFile(String mimeType, String name) {
        // A given name is cut to its last path segment and used as it is; otherwise one is built
        // from the current time and the mime type, with image/webp when none is given.
        String fileName = name != null ? new File(name).getName()
                : FileName.createForImage("", mimeType != null ? mimeType : "image/webp");
        File file = new File(getINSTANCE().getChatDir(), fileName);
        // Numbering applies only to generated names: while the candidate exists, i counts up from
        // 1 and each try is built from the first fileName, not from the previous try. A given name
        // is returned even when that file exists.
        for (int i = 1; name == null && file.exists(); i++) file = new File(file.getParentFile(), FileName.generateFileName(fileName, i));
        return file;
    }

    /**
     * Null-tolerant close that logs an IOException instead of throwing it.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                AppLogger.w(TAG, "close: " + e.getMessage());
            }
        }
    }

    public static void openForView(File file) {
        if (file == null) {
            return;
        }
        Context context = appCtx();
        // The file must lie under a path the app's FileProvider shares, otherwise getUriForFile
        // throws IllegalArgumentException, which is not caught here.
        Uri uri = FileProvider.getUriForFile(context, AppFilesHelper.FILE_PROVIDER_AUTHORITIES, file);
        // The read grant lets the viewer open the content Uri; NEW_TASK is needed because the
        // application context, not an activity, starts it.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, FileType.getFullMimeType(file.getName()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.w(TAG, "No viewer for " + file.getName());
        }
    }

    public static void uploadMedia(Context context, JniChatItem item) {
        uploadMedia(item);
    }

    /**
     * Finds the file as getFile(JniChatItem) does; when none is found, an EventMediaUploadFinished
     * built with no arguments is posted so listeners still learn the attempt ended.
     */
    public static void uploadMedia(JniChatItem item) {
        getINSTANCE().getFile(item, wrapper -> {
            if (wrapper.getFile() != null) {
                uploadMedia(wrapper.getFile());
            } else {
                EventBus.getDefault().post(new EventMediaUploadFinished());
            }
        });
    }

    /** Saves the file to Pictures, Movies or Downloads by its mime type. */
    public static void uploadMedia(File file) {
        String mime = FileType.getFullMimeType(file.getName());
        Directory directory = mime.startsWith("image/") ? Directory.PICTURES
                : mime.startsWith("video/") ? Directory.MOVIES : Directory.DOWNLOADS;
        uploadMediaFile(file, directory);
    }

    public static void uploadMediaFile(File file, Directory directory) {
        boolean success = false;
        try {
            // A null target Uri skips the copy and reports failure.
            Uri target = MediaContentObserver.createTargetUri(file, directory);
            if (target != null) {
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = appCtx().getContentResolver().openOutputStream(target)) {
                    // openOutputStream may return null; success is set only after the whole copy
                    // finished without an exception.
                    if (out != null) {
                        copy(in, out);
                        success = true;
                    }
                }
            }
        } catch (IOException | RuntimeException e) { // the media store refusing the new row, or the copy failing
            AppLogger.e(TAG, "Can't save " + file.getName(), e);
        }
        // Posted whether the save succeeded or failed, with the file name and the chosen
        // directory.
        EventBus.getDefault().post(new EventMediaUploadFinished(file.getName(), success, directory));
    }
}
