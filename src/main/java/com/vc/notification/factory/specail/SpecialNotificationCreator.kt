/*
 * Builds ready-to-post notifications for special cases: a crash report, a file transfer and a
 * summary that groups chat and call notifications. Each function wraps its data in a
 * NotificationConfig.Special with a channel, the large icon and the online small icon. It derives
 * the tap action from that config, passes both to createNotificationBuilder and pairs the builder
 * with an id.
 */
package com.vc.notification.factory.specail

import com.prilavel.media.R
import com.vc.interfaces.StatusBarResources
import com.vc.notification.data.NotificationChannelType
import com.vc.notification.data.NotificationConfig
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.data.NotificationSpecialData
import com.vc.notification.factory.createNotificationBuilder
import com.vc.notification.factory.generateNotificationId
import com.vc.notification.factory.getAppContext
import com.vc.notification.factory.getLargeIcon
import com.vc.notification.factory.getSmallIcon
import com.vc.notification.factory.action.provideNotificationActionData

/**
 * Crash reports use their own CRASH_REPORT channel, and the caller supplies the id.
 */
fun createCrashNotifyData(notificationId: Int, crashData: NotificationSpecialData.Crash): NotificationNotifyData.Default {
    val notificationConfig = NotificationConfig.Special(
        crashData,
        NotificationChannelType.CRASH_REPORT,
        getLargeIcon(),
        getSmallIcon(StatusBarResources.StatusBarResource.ONLINE)
    )
    val pendingIntent = provideNotificationActionData(notificationConfig)
    val notificationBuilder = createNotificationBuilder(notificationConfig, pendingIntent)
    return NotificationNotifyData.Default(notificationId, notificationBuilder)
}

/**
 * File transfers are posted on the silent incoming chat channel, with an id chosen by the caller.
 */
fun createFileTransferNotifyData(notificationId: Int, fileTransferData: NotificationSpecialData.FileTransfer): NotificationNotifyData.Default {
    val notificationConfig = NotificationConfig.Special(
        fileTransferData,
        NotificationChannelType.INCOMING_CHAT_SILENT,
        getLargeIcon(),
        getSmallIcon(StatusBarResources.StatusBarResource.ONLINE)
    )
    val pendingIntent = provideNotificationActionData(notificationConfig)
    val notificationBuilder = createNotificationBuilder(notificationConfig, pendingIntent)
    return NotificationNotifyData.Default(notificationId, notificationBuilder)
}

fun createGroupNotifyData(): NotificationNotifyData.Default {
    val groupData = NotificationSpecialData.Group(getAppContext().getString(R.string.app_name))
    val notificationConfig = NotificationConfig.Special(
        groupData,
        NotificationChannelType.INCOMING_CHAT_SILENT,
        getLargeIcon(),
        getSmallIcon(StatusBarResources.StatusBarResource.ONLINE)
    )
    val pendingIntent = provideNotificationActionData(notificationConfig)
    val notificationBuilder = createNotificationBuilder(notificationConfig, pendingIntent)
    // Marking the builder as the summary for this group key lets Android bundle other
    // notifications with the same key beneath it. Its id is generated here rather than passed in.
    notificationBuilder.setGroup("NOTIFICATION_GROUP_CHATS_AND_CALLS")
    notificationBuilder.setGroupSummary(true)
    val notificationId = generateNotificationId()
    return NotificationNotifyData.Default(notificationId, notificationBuilder)
}
