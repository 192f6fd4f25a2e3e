/*
 * Posts and cancels system notifications through the platform NotificationManager, tracking one
 * pending debounce job per tag in NotificationHandler.delayNotifyJobs. Chat updates go through
 * notifyChatNotification, which replaces any pending job for the same tag, waits 500 ms, and then
 * either posts or clears state. Both cancel functions stop pending jobs before cancelling the
 * visible notification, so a delayed post cannot bring it back.
 */
package com.vc.notification

import android.app.NotificationManager
import android.content.Context
import com.vc.model.VCEngine
import com.vc.notification.data.NotificationNotifyData
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun cancelAllNotifications() {
    NotificationHandler.delayNotifyJobs.values.forEach { it.cancel() }
    NotificationHandler.delayNotifyJobs.clear()
    getNotificationManager().cancelAll()
}

/**
 * With no data it cancels by notificationId alone. A styled notification with a tag is cancelled
 * by its tag and id pair, because a notification posted with a tag is not matched by its id alone.
 */
fun cancelNotification(notifyData: NotificationNotifyData? = null, notificationId: Int = 0) {
    val tagId = (notifyData as? NotificationNotifyData.Styled)?.tagId
    if (!tagId.isNullOrEmpty()) {
        NotificationHandler.delayNotifyJobs[tagId]?.cancel()
        NotificationHandler.delayNotifyJobs.remove(tagId)
    }
    when {
        notifyData == null -> getNotificationManager().cancel(notificationId)
        notifyData is NotificationNotifyData.Styled && notifyData.tagId.isNotEmpty() -> {
            getNotificationManager().cancel(notifyData.tagId, notifyData.notificationId)
        }
        else -> getNotificationManager().cancel(notifyData.notificationId)
    }
}

private fun getNotificationManager(): NotificationManager =
    VCEngine.appInfo().appCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

fun notifyChatNotification(notifyData: NotificationNotifyData.Styled) {
    val tagId = notifyData.tagId
    NotificationHandler.delayNotifyJobs[tagId]?.cancel()
    // Debounce: a newer update for the same chat replaces the pending one
    val job = NotificationHandler.notificationScope.launch {
        delay(500L)
        // An empty message list means everything was removed, so the notification state is cleared
        // instead of posting.
        if (notifyData.messagingStyle.messages.isEmpty()) {
            NotificationStateManager.clearRemovedNotifications(notifyData.tagId)
        } else {
            notifyNotification(notifyData)
        }
        // The job removes its own map entry once done. A newer job for the same tag cancels this
        // one during the delay, before it reaches this line.
        NotificationHandler.delayNotifyJobs.remove(tagId)
    }
    NotificationHandler.delayNotifyJobs[tagId] = job
}

fun notifyNotification(notifyData: NotificationNotifyData) {
    try {
        if (notifyData is NotificationNotifyData.Styled && notifyData.tagId.isNotEmpty()) {
            getNotificationManager().notify(notifyData.tagId, notifyData.notificationId, notifyData.builder.build())
        } else {
            getNotificationManager().notify(notifyData.notificationId, notifyData.builder.build())
        }
    } catch (e: Exception) {
        AppLogger.printStackTraceI(e)
    }
}
