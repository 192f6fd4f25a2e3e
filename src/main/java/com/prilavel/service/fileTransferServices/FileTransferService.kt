/*
 * Runs a file transfer as a foreground service whose download or upload role comes from the
 * subclass's notification id. On creation it asks FileTransferServicesHandler for a notification
 * and, when the callback delivers it, promotes itself to the foreground with the data-sync type
 * where supported. A system timeout posts a transfer-cancel event and stops the service.
 * Destruction or a failed foreground start marks that transfer kind inactive in the handler.
 */
package com.prilavel.service.fileTransferServices

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.vc.events.EventFilesTransferCancel
import com.vc.notification.data.NotificationNotifyData
import com.vc.utils.log.AppLogger
import org.greenrobot.eventbus.EventBus
import android.util.Log
import android.app.ForegroundServiceStartNotAllowedException

abstract class FileTransferService: Service() {
    companion object {
        private const val TAG = "FileTransferService"
        /**
         * Builds the notification from the supplied builder and promotes the given service to the
         * foreground; a failure there propagates to the caller.
         */
        fun handleNotification(service: FileTransferService, data: NotificationNotifyData) {
            val notification = data.builder.build()
            service.startForegroundWithConditional(notification)
        }
    }

    protected abstract val notificationId: Int
    /**
     * Data-sync type only on Android R and later; 0 means no type is passed to startForeground.
     */
    private val serviceType: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
    } else {
        0
    }

    override fun onBind(intent: Intent?): IBinder? = null


    override fun onCreate() {
        super.onCreate()
        // An exception thrown while requesting the notification is logged and the service stops
        // itself. This includes one rethrown from startForegroundWithConditional if the callback
        // runs inside this call.
        try {
            FileTransferServicesHandler.getFileTransferNotification(
                isDownloadService = isDownloadService(),
                callback = { data ->
                    handleNotification(this@FileTransferService, data)
                }
            )
        } catch (e : Exception) {
            AppLogger.e(
                TAG,
                "Failed to start foreground ${
                    FileTransferServicesHandler.getServiceTypeName(
                        isDownloadService()
                    )
                } service: ${e.message}",
                e
            )
            stopSelf()
        }
    }


    private fun startForegroundWithConditional(
        notification: Notification
    ) {
        AppLogger.i(
            TAG, "Starting foreground ${
                FileTransferServicesHandler.getServiceTypeName(isDownloadService())
            } service with type: $serviceType"
        )

        try {
            // The typed overload needs both checks. serviceType is nonzero only from R onward, so
            // on Q it is still 0 and the untyped call is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && serviceType != 0) {
                startForeground(
                    notificationId,
                    notification,
                    serviceType
                )
            } else {
                startForeground(
                    notificationId,
                    notification
                )
            }

        } catch (e: Exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (e is ForegroundServiceStartNotAllowedException) {
                    Log.e(TAG, "Foreground start not allowed from background: " + e.message)
                }
            }
            // Marks this transfer kind inactive in the handler before rethrowing, so the caller
            // still receives the original exception.
            FileTransferServicesHandler.updateActiveState(isDownloadService(), false)
            throw e
        }
    }

    override fun onTimeout(startId: Int) {
        AppLogger.i(TAG, "onTimeout legacy")
        forceStopService()
    }

    override fun onTimeout(startId: Int, fgsType: Int) {
        AppLogger.i(TAG, "onTimeout reached for type: $fgsType")
        forceStopService()
    }

    override fun onDestroy() {
        AppLogger.i(TAG, "Destroying foreground ${FileTransferServicesHandler.getServiceTypeName(isDownloadService
            ())} service with type: $serviceType")
        FileTransferServicesHandler.updateActiveState(isDownloadService(), false)
        super.onDestroy()

    }

    private fun forceStopService() {
        // The cancel event carries the download flag, so listeners can tell which transfer kind
        // was cut off by the timeout.
        EventBus.getDefault().post(EventFilesTransferCancel(isDownloadService()))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }
        stopSelf()
    }

    /**
     * Only the download subclass's id counts as download; any other id is treated as upload.
     */
    private fun isDownloadService(): Boolean = notificationId == 111011
}
