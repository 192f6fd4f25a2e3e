/*
 * Event payload carrying whether a file transfer is in progress.
 */
package com.vc.events.system;

public class EventFileTransferInProgress {

    public final boolean InProgress;

    public EventFileTransferInProgress(boolean inProgress) {
        this.InProgress = inProgress;
    }
}
