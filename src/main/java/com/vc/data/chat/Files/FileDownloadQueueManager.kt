/*
 * Caps concurrent file downloads at MAX_RUN, tracking running ids and waiting ids in two
 * insertion-ordered sets. requestDownload always starts the requested id at once, and at the cap
 * it pushes the most recently started download back to waiting. stopDownload and completion or
 * error events from EventBus free a slot and promote the oldest waiting id. Starting and
 * cancelling are both done by passing true or false to FileTransferJni.OnFileRequestResponse.
 */
package com.vc.data.chat.Files

import com.vc.events.chat.EventOnUpdateTransferState
import com.vc.jnilib.FileTransferJni
import com.vc.utils.log.AppLogger

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object FileDownloadQueueManager {
    private const val LOG_PREFIX = "FileTransferQueueManager"

    /**
     * A tenth request, made while nine ids are running, displaces one of them.
     */
    const val MAX_RUN = 9

    /**
     * LinkedHashSet keeps insertion order, so last() is the newest running id and first() is the
     * oldest waiting id; adding an id twice has no effect.
     */
    private val queueOfRunning: MutableSet<String> = LinkedHashSet()
    private val queueOfWait: MutableSet<String>    = LinkedHashSet()

    /**
     * Runs on first access to the object, so transfer events are only received after something has
     * touched it.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    fun requestDownload(id: String) {
        if (isAlreadyDownloaded(id))
            return

        AppLogger.d(LOG_PREFIX, "requestDownload id $id")

        // Removing the id here keeps it from being both waiting and running.
        queueOfWait.remove(id)

        if (!queueOfRunning.contains(id) && isMaxCountOfDownloads())
            // At the limit, the newest running download is cancelled and queued, so the new
            // request always starts immediately; an id already running is asked for again.
            cancelFirstAndMoveToWait()

        startDownload(id)
    }

    fun stopDownload(id: String) {
        AppLogger.d(LOG_PREFIX, "stopDownload id $id")
        cancelDownload(id)
        if (queueOfWait.remove(id))
            return
        // Frees the slot and promotes the next waiting id; a waiting id is only dropped from the
        // queue.
        downloadingStopped(id)
    }

    /**
     * The wait set is emptied first and cancelled ids skip downloadingStopped, so nothing is
     * promoted during the clear.
     */
    fun clearAll() {
        queueOfWait.clear()
        for (id in queueOfRunning)
            cancelDownload(id)
        queueOfRunning.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: EventOnUpdateTransferState) {
        AppLogger.d(LOG_PREFIX, "EventOnUpdateTransferState id " + e.uniqueId + " " + e.status.name + " ")

        // Other statuses leave the id counted as running.
        when (e.status) {
            FileTransferJni.TorrentStatus.download_complete,
            FileTransferJni.TorrentStatus.undefined_error -> downloadingStopped(e.uniqueId)
            else -> Unit
        }
    }

    private fun downloadingStopped(id: String) {
        if (queueOfRunning.contains(id))
            queueOfRunning.remove(id)

        val nextId = getFirstFromQueue()
        if (nextId.isNotEmpty())
            startDownload(nextId)
    }

    private fun cancelFirstAndMoveToWait() {
        AppLogger.d(LOG_PREFIX, "cancelLastAndMoveToWait")

        // This is only reached when the running set holds at least MAX_RUN ids, so last() has an
        // element to return.
        val id = queueOfRunning.last()
        if (id.isNotEmpty()) {
            cancelDownload(id)

            queueOfRunning.remove(id)
            queueOfWait.add(id)
        }
    }

    /**
     * Removes and returns the oldest waiting id, discarding and recursing past ids that are
     * already complete; it returns an empty string when nothing is waiting.
     */
    private fun getFirstFromQueue(): String {
        val id = if (!queueOfWait.isEmpty()) queueOfWait.first() else ""
        AppLogger.d(LOG_PREFIX, "getFirstFromQueue id " + id)

        if (id.isNotEmpty())
            queueOfWait.remove(id)

        // Skip entries that finished downloading while they were waiting
        if (id.isNotEmpty() && isAlreadyDownloaded(id))
            return getFirstFromQueue()

        return id
    }

    private fun startDownload(id: String) {
        AppLogger.d(LOG_PREFIX, "startDownload id $id")

        queueOfRunning.add(id)
        FileTransferJni.OnFileRequestResponse(id, true)
    }

    private fun cancelDownload(id: String) {
        AppLogger.d(LOG_PREFIX, "cancelDownload id $id")
        FileTransferJni.OnFileRequestResponse(id, false)
    }

    private fun isAlreadyDownloaded(id: String): Boolean = FileTransferJni.GetFileTorrentStatus(id) == FileTransferJni.TorrentStatus.download_complete
    private fun isMaxCountOfDownloads(): Boolean         {
        AppLogger.d(LOG_PREFIX, "isMaxCountOfDownloads " + (queueOfRunning.size >= MAX_RUN))
        return queueOfRunning.size >= MAX_RUN
    }
}
