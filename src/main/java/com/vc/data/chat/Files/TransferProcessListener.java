/*
 * Callbacks for a file transfer's state, its total size and the amount written so far.
 */
package com.vc.data.chat.Files;

import com.vc.data.enums.FileTransferState;

public interface TransferProcessListener {
    /**
     * Interface fields are implicitly public static final, so both are constants fixed at 0.
     */
    int total = 0, process = 0;
    void onTransferStateChanged(FileTransferState state);
    void onTotalSizeChange(int size);
    void onProgressChanged(int written);
}
