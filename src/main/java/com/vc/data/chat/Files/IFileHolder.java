package com.vc.data.chat.Files;

import java.io.File;

/**
 * Per-item file transfer handle used by the chat UI; call unregisterEvents once it is no longer
 * used.
 */
public interface IFileHolder {
    void detachListeners();

    File getFile();

    FileStateListener.State getFileStateListeners();

    boolean isDownload();

    boolean isRunning();

    boolean isUpload();

    void unregisterEvents();

    void attachListeners(FileStateListener fileStateListener, TransferProcessListener transferListener);

    void requestTransferFile();
}
