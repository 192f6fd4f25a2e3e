/*
 * Tracks file downloads and uploads reported by native transfer events, and keeps one foreground
 * service and one progress notification per direction while those transfers run. Each EventBus
 * subscriber passes its work to safeLaunch, which runs it on a single-threaded IO scope under a
 * mutex, so the sessions and active flags change one event at a time. A started status adds a
 * session entry and starts the service if none is active. Later statuses update entries and
 * refresh the aggregate notification. When the session reports stopRunning, or on logout or
 * cancel, the service is stopped and the session cleared.
 */
package com.prilavel.service.fileTransferServices

import android.content.Intent
import com.prilavel.media.R
import com.prilavel.service.fileTransferServices.data.FileTransferInfo
import com.prilavel.service.fileTransferServices.data.FileTransferSession
import com.vc.data.chat.Files.FileDownloadQueueManager
import com.vc.events.EventFileClickDownload
import com.vc.events.EventFilesTransferCancel
import com.vc.events.EventLoggedOut
import com.vc.events.chat.EventOnNewMessageReceived
import com.vc.events.chat.EventOnUpdateTransferState
import com.vc.jnilib.FileTransferJni
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.notification.cancelNotification
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.data.NotificationSpecialData
import com.vc.notification.factory.getAppContext
import com.vc.notification.factory.getJniChatManager
import com.vc.notification.factory.getNotificationHandler
import com.vc.notification.notifyNotification
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.atomic.AtomicBoolean

object FileTransferServicesHandler {

    private const val TAG = "FileTransferServicesHandler"
    const val SERVICE_TAG = "FileTransferService"

    /**
     * The two ids keep the download and upload notifications apart, so getNotificationId lets each
     * direction cancel only its own notification.
     */
    const val FILE_DOWNLOAD_NOTIFICATION_ID = 111011
    const val FILE_UPLOAD_NOTIFICATION_ID = 111012
    /**
     * This pause is in milliseconds. It runs inside the mutex, so other queued events wait for it
     * to finish.
     */
    private const val STOP_SERVICE_DELAY = 500L

    /**
     * limitedParallelism(1) runs these coroutines one at a time on IO threads. SupervisorJob keeps
     * one failing launch from cancelling the scope for later events.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    private val serviceMutex = Mutex()

    private val downloadSession = FileTransferSession(true)
    private val uploadSession = FileTransferSession(false)

    /**
     * Each flag records whether startForegroundService succeeded for that direction. The flags
     * decide whether entries are added and notifications updated, and they are cleared on stop or
     * on a failed start.
     */
    private val downloadServiceActive = AtomicBoolean(false)
    private val uploadServiceActive = AtomicBoolean(false)

    /**
     * A Kotlin object initializes on first access, so events are received only after something
     * first touches this object.
     */
    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onLoggedOut(eventLoggedOut: EventLoggedOut) {
        safeLaunch {
            if (!eventLoggedOut.EnableAutoLogin) {
                stopFileTransferService(isDownloadService = true)
                stopFileTransferService(isDownloadService = false)
            }
        }
    }

    @Subscribe
    fun onNewMessageReceived(eventOnNewMessageReceived: EventOnNewMessageReceived) {
        safeLaunch {
            // Upload entries are keyed by the message item id. The received message's chat id is
            // stored on the matching entry because onCancelFilesTransfer needs it to delete the
            // message.
            val sessionFile = uploadSession.filesData[eventOnNewMessageReceived.jniChatItem.id]
            if (sessionFile != null) {
                val chatId = eventOnNewMessageReceived.jniChatItem.chatId
                sessionFile.chatId = chatId
            }
        }
    }

    @Subscribe
    fun onUpdateTransferState(eventOnUpdateTransferState: EventOnUpdateTransferState) {
        safeLaunch {
            val torrentStatus = eventOnUpdateTransferState.status
            val uniqueId = eventOnUpdateTransferState.uniqueId
            val progress = eventOnUpdateTransferState.progress

            // Started and complete statuses fix the direction. Any other status counts as a
            // download only if its id is already in the download session, otherwise it goes to the
            // upload session. For example, an unrecognised status for an unknown id is looked up
            // in uploads, finds nothing and is ignored.
            val isDownloadService = when (torrentStatus) {
                FileTransferJni.TorrentStatus.download_started,
                FileTransferJni.TorrentStatus.download_complete -> true

                FileTransferJni.TorrentStatus.upload_started,
                FileTransferJni.TorrentStatus.upload_complete -> false

                else -> downloadSession.filesData.containsKey(uniqueId)
            }

            val session = getSession(isDownloadService)
            // Downloads are only tracked once the user has clicked the file
            if (isDownloadService.not() || session.idsClicked.contains(uniqueId)) {

                when (torrentStatus) {
                    FileTransferJni.TorrentStatus.download_started,
                    FileTransferJni.TorrentStatus.upload_started -> {
                        startOrUpdateFileTransferService(
                            session,
                            torrentStatus,
                            uniqueId,
                            progress
                        )
                    }

                    else -> {
                        val sessionFile = session.filesData[uniqueId]
                        if (sessionFile != null) {
                            // These two statuses drop the entry, and for downloads the click
                            // record, instead of storing a status. The file then no longer counts
                            // in allCount. Any other status is stored for updateAggregateState to
                            // read.
                            if (torrentStatus == FileTransferJni.TorrentStatus.not_implemented ||
                                torrentStatus == FileTransferJni.TorrentStatus.file_has_not_been_sent
                            ) {
                                session.filesData.remove(uniqueId)
                                if (isDownloadService) {
                                    session.idsClicked.remove(uniqueId)
                                }
                            } else {
                                sessionFile.status = torrentStatus
                            }
                            // This runs even after a removal, so the notification and the stop
                            // check see the smaller session.
                            updateFileTransferService(session)
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    fun onCancelFilesTransfer(eventFilesTransferCancel: EventFilesTransferCancel) {
        safeLaunch {
            val session = getSession(eventFilesTransferCancel.isDownloadTransfer)

            session.filesData.forEach { (uniqueId, file) ->
                FileDownloadQueueManager.stopDownload(uniqueId)
                // A message is deleted only when a chat id was recorded and the chat manager still
                // finds the item. An empty groupId means a direct chat, and any other value means
                // a group deletion.
                file.chatId.takeIf { it.isNotEmpty() }?.let { chatId ->
                    getJniChatManager().GetItem(chatId, uniqueId)?.let { jniChatItem ->
                        if (jniChatItem.groupId.isEmpty()) {
                            ChatManagerHelper.deleteMessage(chatId, uniqueId, true)
                        } else {
                            ChatManagerHelper.deleteMessageFromGroup(
                                chatId,
                                uniqueId,
                                jniChatItem.groupId,
                                true
                            )
                        }
                    }
                }
            }

            // The session is cleared only after the loop has visited every entry.
            stopFileTransferService(session.isDownload)
        }
    }

    @Subscribe
    fun onFileClickDownload(eventFileClickDownload: EventFileClickDownload) {
        safeLaunch {
            // Empty ids are ignored. In this file, a clicked id is removed only when its entry is
            // dropped for the not-implemented or not-sent statuses.
            if (eventFileClickDownload.fileId.isNotEmpty()) {
                downloadSession.idsClicked.add(eventFileClickDownload.fileId)
            }
        }
    }

    private suspend fun startOrUpdateFileTransferService(
        session: FileTransferSession,
        state: FileTransferJni.TorrentStatus,
        fileId: String,
        progress: Int
    ) {
        // For an existing entry, progress only moves forward. A report of 40 after 55 is ignored
        // and triggers no notification update.
        session.filesData[fileId]?.let { sessionFile ->
            if (sessionFile.progress < progress) {
                sessionFile.progress = progress
                updateFileTransferService(session)
            }
        } ?: run {
            // The service is started only for the first entry of an inactive session, so a second
            // file joins the running service.
            if (session.filesData.isEmpty() && getActiveState(session.isDownload).not()) {
                startFileTransferService(session.isDownload)
            }
            // The entry is added only while the service is active, so a failed start leaves the
            // session empty and a later started status tries again.
            if (getActiveState(session.isDownload)) {
                session.filesData[fileId] = FileTransferInfo(state, progress)
            }
        }
    }

    private suspend fun startFileTransferService(isDownloadService: Boolean) {
        val intent = getServiceIntent(isDownloadService)
        try {
            // Any exception here leaves the flag false, so startOrUpdateFileTransferService adds
            // no entry for this file.
            getAppContext().startForegroundService(intent)
            updateActiveState(isDownloadService, true)
            AppLogger.i(TAG, "Starting ${getServiceTypeName(isDownloadService)} service: ${intent.component?.className}")
        } catch (e: Exception) {
            updateActiveState(isDownloadService, false)
            AppLogger.e(
                TAG,
                if (e is SecurityException) {
                    "Permission missing for ${getServiceTypeName(isDownloadService)}"
                } else {
                    "Failed to start ${getServiceTypeName(isDownloadService)} service: ${e.message}"
                },
                e
            )
        }
    }

    private suspend fun stopFileTransferService(isDownloadService: Boolean) {
        // The delay comes before clearing. The flag is then reset before stopService, so an update
        // that runs later cancels the notification instead of reposting it.
        delay(STOP_SERVICE_DELAY)
        getSession(isDownloadService).clear()
        updateActiveState(isDownloadService, false)

        try {
            getAppContext().stopService(getServiceIntent(isDownloadService))
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error stopping service during cleanup", e)
        }
        cancelNotification(notificationId = getNotificationId(isDownloadService))
    }

    private suspend fun updateFileTransferService(session: FileTransferSession) {
        if (getActiveState(session.isDownload)) {
            // The aggregate must be recomputed first, because the notification reads loadingId and
            // completedCount from it.
            session.updateAggregateState()
            updateProgressNotification(session)
            AppLogger.i(TAG, "Update ${getServiceTypeName(session.isDownload)} service, isDownloadService:${session.isDownload}, currentLoadingTransferId:${session.state.loadingId}, transfersCompletedCount:${session.state.completedCount}, allTransfersStopRunning:${session.state.stopRunning}")
            // Once the aggregate reports stopRunning, the whole session is stopped and cleared,
            // including its notification.
            if (session.state.stopRunning) {
                stopFileTransferService(session.isDownload)
            }
        } else {
            // When the service is inactive, nothing is posted and any leftover notification for
            // this direction is removed.
            cancelNotification(notificationId = getNotificationId(session.isDownload))
        }
    }

    private fun updateProgressNotification(session: FileTransferSession) {
        // Nothing is posted unless loadingId names an entry. allCount is the session size, so with
        // five entries, two completed and the current file at 70, the text shows 2 of 5 and the
        // bar shows 70.
        session.filesData[session.state.loadingId]?.let { sessionFile ->
            getFileTransferNotification(
                progress = sessionFile.progress,
                completedCount = session.state.completedCount,
                allCount = session.filesData.size,
                isDownloadService = session.isDownload,
                callback = { data ->
                    notifyNotification(data)
                }
            )
        }
    }

    fun getFileTransferNotification(
        progress: Int = 0,
        completedCount: Int = 0,
        allCount: Int = 1,
        isDownloadService: Boolean,
        callback: (NotificationNotifyData) -> Unit
    ) {
        // completedCount is passed as a string and allCount as an Int. The arguments must match
        // the placeholders in both string resources.
        val text = getAppContext().getString(
            if (isDownloadService) R.string.notification_loading_files else R.string.notification_sending_files,
            completedCount.toString(),
            allCount
        )
        // The handler builds the notification data and hands it to callback;
        // updateProgressNotification posts it through notifyNotification.
        getNotificationHandler().handleFileTransferNotification(
            getNotificationId(isDownloadService),
            NotificationSpecialData.FileTransfer(text, progress, isDownloadService)
        ) { data ->
            callback(data)
        }
    }

    private fun getActiveState(isDownloadService: Boolean): Boolean =
        (if (isDownloadService) downloadServiceActive else uploadServiceActive).get()

    /**
     * This setter is public. In this file it is called after a successful start, a failed start
     * and a stop.
     */
    fun updateActiveState(isDownloadService: Boolean, isActive: Boolean) {
        (if (isDownloadService) downloadServiceActive else uploadServiceActive).set(isActive)
    }

    private fun getServiceIntent(isDownloadService: Boolean): Intent {
        return Intent(
            getAppContext(),
            if (isDownloadService) {
                FileDownloadService::class.java
            } else {
                FileUploadService::class.java
            }
        )
    }

    fun getServiceTypeName(isDownloadService: Boolean): String =
        if (isDownloadService) "download" else "upload"

    private fun getNotificationId(isDownloadService: Boolean): Int =
        if (isDownloadService) FILE_DOWNLOAD_NOTIFICATION_ID else FILE_UPLOAD_NOTIFICATION_ID

    // Event handling is serialized through the service mutex
    private fun safeLaunch(block: suspend () -> Unit) {
        // launch returns at once, so subscribers don't block the posting thread. The mutex also
        // covers suspension points such as the stop delay, where limitedParallelism alone would
        // let another event interleave.
        coroutineScope.launch {
            serviceMutex.withLock {
                block()
            }
        }
    }

    private fun getSession(isDownloadService: Boolean): FileTransferSession =
        if (isDownloadService) {
            downloadSession
        } else {
            uploadSession
        }

}
