/*
 * Contract for a manager that turns call, chat, crash and file-transfer events into notifications
 * and removes them again, with a check for whether notifications are allowed.
 */
package com.vc.interfaces

import com.vc.notification.data.NotificationCallData
import com.vc.notification.data.NotificationMessageData
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.data.NotificationSpecialData

interface INotificationHandler : IManagers {

    fun notificationAllowed(): Boolean
    fun handleCallMissedNotification(missedCall: NotificationCallData.MissedCall)
    fun handleReadChatMessages(callId: String, month: Long, periodIndex: Int)
    fun handleCrashNotification(callId: Int, crash: NotificationSpecialData.Crash)
    /**
     * Results come back through the callback as NotificationNotifyData.Default instead of a return
     * value, so an implementation may answer later.
     */
    fun handleFileTransferNotification(
        callId: Int,
        fileTransfer: NotificationSpecialData.FileTransfer,
        callback: (NotificationNotifyData.Default) -> Unit
    )

    fun handleCallNotification(
        callId: Int, data: NotificationCallData,
        callback: (NotificationNotifyData.Default) -> Unit
    )

    fun handleDeletedChatMessages(chatId: String, messageId: String)
    fun handleChatMessageNotification(data: NotificationMessageData)
    fun removeConfRequestNotification(showEnded: Boolean)
    fun removeNotification(id: String)
}
