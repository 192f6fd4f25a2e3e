/*
 * Summary of a transfer session: loading file id, completed count, stop flag.
 */
package com.prilavel.service.fileTransferServices.data

class FileTransferState(
    var loadingId: String = "",
    var completedCount: Int = 0,
    var stopRunning : Boolean = false
)
