/*
 * Reports a file transfer's status and integer progress, keyed by a unique id string.
 */
package com.vc.events.chat;

import com.vc.jnilib.FileTransferJni;

public class EventOnUpdateTransferState {

    public final String uniqueId;
    public final FileTransferJni.TorrentStatus status;
    /**
     * Progress is stored as passed, with no range enforced here.
     */
    public final int progress;

    public EventOnUpdateTransferState(String uniqueId, FileTransferJni.TorrentStatus status, int progress) {
        this.uniqueId = uniqueId;
        this.status = status;
        this.progress = progress;
    }

}
