/*
 * Process-wide singleton that caches one IFileHolder per chat item id. getFileHolder creates
 * holders lazily. An item with both a magnet link and a format/size string gets a FileHolderNew;
 * any other item gets a FileHolder built from a ChatFileDescription. All holders share one
 * main-looper Handler. clear unregisters each holder's events and empties the cache.
 */
package com.vc.data.chat.Files;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniFileInfo;

import java.util.HashMap;
import java.util.Objects;

public class ChatFileManager {

    private static ChatFileManager Instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by chat item id. Entries stay until clear; dettach only drops listeners.
     */
    private final HashMap<String, IFileHolder> fileHolders = new HashMap<>();

    public static ChatFileManager getInstance() {
        if (Instance == null) {
            Instance = new ChatFileManager();
        }
        return Instance;
    }

    private ChatFileManager() {
    }

    public void clear() {
        for (String fid : fileHolders.keySet()) {
            IFileHolder fh = fileHolders.get(fid);
            if (fh != null) {
                fh.unregisterEvents();
            }
        }
        fileHolders.clear();
    }

    public IFileHolder getExistFileHolder(String fId) {
        return fileHolders.get(fId);
    }

    private boolean canUseFileTransfer(JniChatItem jniChatItem) {
        JniFileInfo fileInfo = (JniFileInfo) jniChatItem.extInfo;
        // Both strings must be non-empty; TextUtils.isEmpty also treats null as empty.
        return !TextUtils.isEmpty(fileInfo.magnetLink) && !TextUtils.isEmpty(fileInfo.formatAndSize);
    }

    public IFileHolder getFileHolder(JniChatItem jniChatItem) {
        IFileHolder fileHolder = fileHolders.get(jniChatItem.id);
        // Once cached, the holder's kind stays fixed for that id even if the item's file info
        // changes later.
        if (fileHolder == null) {
            if (canUseFileTransfer(jniChatItem)) {
                fileHolder = new FileHolderNew(jniChatItem);
            } else {
                ChatFileDescription cfd = new ChatFileDescription(jniChatItem);
                fileHolder = new FileHolder(cfd, mHandler);
            }
            fileHolders.put(jniChatItem.id, fileHolder);
        }
        return fileHolder;
    }

    /** Drops the listeners of the item's cached holder, so a recycled row stops getting its callbacks. */
    public void dettach(JniChatItem jniChatItem) {
        IFileHolder fileHolder = fileHolders.get(jniChatItem.id);
        if (fileHolder != null) {
            fileHolder.detachListeners();
        }
    }

    public boolean isItemFileDownloaded(JniChatItem jniChatItem) {
        // Both queries go through getFileHolder, so asking about an uncached item creates and
        // caches a holder. For FileHolder that starts a local file lookup.
        return getFileHolder(jniChatItem).isDownload();
    }

    public boolean isUploadInProcess(JniChatItem jniChatItem) {
        return getFileHolder(jniChatItem).isUpload();
    }

    public void onFileClick( JniChatItem jniChatItem ) {
        // Clicking one's own file while it uploads deletes the message. An empty group id selects
        // the plain delete, otherwise the group delete. Any other click toggles the transfer.
        if (jniChatItem.isMy && isUploadInProcess(jniChatItem)) {
            if (jniChatItem.getGroupId().isEmpty()) {
                ChatManagerHelper.deleteMessage(jniChatItem.chatId, jniChatItem.id, true);
            } else {
                ChatManagerHelper.deleteMessageFromGroup(jniChatItem.chatId, jniChatItem.id, jniChatItem.getGroupId(), true);
            }
        } else {
            getFileHolder(jniChatItem).requestTransferFile();
        }
    }

    /**
     * Attaches the view and transfer listeners to the cached holder for the description's id. If
     * no holder is cached, it creates a FileHolder, attaches the listeners and caches it.
     */
    private class BindingRunnable implements Runnable {

        ChatFileDescription fDesc;
        FileStateListener fileView;
        TransferProcessListener transferProcessListener;

        BindingRunnable(ChatFileDescription fDesc, FileStateListener fileView, TransferProcessListener listener) {
            this.fDesc = fDesc;
            this.fileView = fileView;
            this.transferProcessListener = listener;
        }

        @Override
        public void run() {
            String fKey = fDesc.id;
            if (fileHolders.containsKey(fKey)) {
                IFileHolder fh = fileHolders.get(fKey);
                Objects.requireNonNull(fh).attachListeners(fileView, transferProcessListener);
            } else {
                FileHolder fh = new FileHolder(fDesc, mHandler);
                fh.attachListeners(fileView, transferProcessListener);
                fileHolders.put(fKey, fh);
            }
        }
    }
}
