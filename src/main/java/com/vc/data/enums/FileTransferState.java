package com.vc.data.enums;

/**
 * Enumerates file transfer states, from IDLE through DONE or ERROR.
 */
public enum FileTransferState {
    IDLE,
    WAITING,
    RUN_DOWNLOAD,
    RUN_UPLOAD,
    DONE,
    ERROR,
}
