/*
 * Tracks which transfers are running and posts EventFileTransferInProgress only when the count
 * switches between some and none. The listener registers itself on the event bus when it is
 * constructed.
 */
package com.prilavel.model

import com.vc.events.chat.EventOnUpdateTransferState
import com.vc.events.system.EventFileTransferInProgress
import com.vc.jnilib.FileTransferJni
import com.vc.utils.log.AppLogger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FileTransferListener {
    /**
     * Ids of transfers whose last reported status was a start.
     */
    private val torrentIdsSet = HashSet<String>()

    private var inProcess = false

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventOnUpdateTransferState: EventOnUpdateTransferState) {
        AppLogger.d(
            "EventOnUpdateTransferState",
            eventOnUpdateTransferState.uniqueId + ", status " + eventOnUpdateTransferState.status.name + ", prog - " + eventOnUpdateTransferState.progress
        )

        when (eventOnUpdateTransferState.status) {
            FileTransferJni.TorrentStatus.download_started,
            FileTransferJni.TorrentStatus.upload_started -> torrentIdsSet.add(eventOnUpdateTransferState.uniqueId)
            else -> torrentIdsSet.remove(eventOnUpdateTransferState.uniqueId)
        }

        val currentInProcess = !torrentIdsSet.isEmpty()
        // Example: two uploads start and true is posted once. The first one finishing posts
        // nothing, and the second one finishing posts false.
        if (currentInProcess != inProcess) {
            inProcess = currentInProcess
            EventBus.getDefault().post(EventFileTransferInProgress(inProcess))
        }
    }
}
