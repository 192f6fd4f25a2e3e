/*
 * Contract for a chat file holder that tracks a file's local copy and transfer and feeds both into
 * chat views.
 */
package com.vc.data.chat.Files;

import com.vc.data.enums.FileTransferState;

import java.io.File;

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

    /** Attaches a chat row: the file view gets the file updates, the progress view the transfer updates. */
    default void attachViews(FileStateListener fileView, IProcessView processView) {
        // Wraps the progress view in a TransferProcessListener that forwards each of the three
        // callbacks to the matching IProcessView method.
        attachListeners(fileView, new TransferProcessListener() {
            @Override
            public void onTransferStateChanged(FileTransferState state) { processView.onProcessStateChange(state); }

            @Override
            public void onTotalSizeChange(int size) { processView.onTotalSizeChange(size); }

            @Override
            public void onProgressChanged(int written) { processView.onProcessChanged(written); }
        });
    }

    /**
     * Only detaches the listeners; the event-bus registration stays until unregisterEvents is
     * called.
     */
    default void detachViews() {
        detachListeners();
    }
}
