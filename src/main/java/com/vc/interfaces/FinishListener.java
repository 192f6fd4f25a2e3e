/*
 * Receives the display name and final state of a file transfer when the transfer finishes.
 */
package com.vc.interfaces;

import com.vc.data.enums.FileTransferState;

public interface FinishListener {
    void onFinish(final String displayName, final FileTransferState fileTransferState);
}
