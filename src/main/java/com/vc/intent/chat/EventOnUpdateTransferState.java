/*
 * Event that reports a file transfer's new status and progress, keyed by the transfer's unique id
 * rather than by a chat or message id.
 */
package com.vc.intent.chat;

import com.vc.jnilib.FileTransferJni;

public class EventOnUpdateTransferState {

    public final String uniqueId;
    public final FileTransferJni.TorrentStatus status;
    public final int progress;

    public EventOnUpdateTransferState(final String uniqueId, final FileTransferJni.TorrentStatus status, final int progress) {
        this.uniqueId = uniqueId;
        this.status = status;
        this.progress = progress;
    }
}
