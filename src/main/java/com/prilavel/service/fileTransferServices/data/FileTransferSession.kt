/*
 * Tracks the files of one download or upload session and derives a summary state from their
 * statuses.
 */
package com.prilavel.service.fileTransferServices.data

import com.vc.jnilib.FileTransferJni

class FileTransferSession(
    val isDownload: Boolean
) {
    val filesData = HashMap<String, FileTransferInfo>()
    val state = FileTransferState()
    val idsClicked = mutableListOf<String>()

    fun clear(){
        filesData.clear()
        idsClicked.clear()
    }

    /**
     * Counts files in this direction's completed status and picks one file in its started status
     * as the loading id. firstOrNull on a HashMap takes whichever started entry iteration reaches
     * first, which is not necessarily the latest. Example: two completed files and one started
     * file give completedCount 2, that file's key as loadingId, and stopRunning false. With no
     * file started, loadingId is empty and stopRunning is true.
     */
    fun updateAggregateState() {
        val completedStatus = if (isDownload) {
            FileTransferJni.TorrentStatus.download_complete
        } else {
            FileTransferJni.TorrentStatus.upload_complete
        }

        val startedStatus = if (isDownload) {
            FileTransferJni.TorrentStatus.download_started
        } else {
            FileTransferJni.TorrentStatus.upload_started
        }

        val lastStartedEntry = filesData.entries.firstOrNull { (_, v) ->
            v.status == startedStatus
        }

        val completed = filesData.values.count { it.status == completedStatus }

        state.completedCount = completed
        state.loadingId = lastStartedEntry?.key ?: ""
        state.stopRunning = lastStartedEntry == null
    }
}
