/*
 * Pairs a notification id with the NotificationCompat.Builder that builds it, and Styled adds a
 * tag id, a MessagingStyle and a chat flag, while Default carries nothing more.
 */
package com.vc.notification.data

import androidx.core.app.NotificationCompat

sealed class NotificationNotifyData {
    abstract val notificationId: Int
    abstract val builder: NotificationCompat.Builder

    data class Styled(
        override val notificationId: Int,
        override val builder: NotificationCompat.Builder,
        val tagId: String,
        val messagingStyle: NotificationCompat.MessagingStyle,
        val isChat: Boolean
    ) : NotificationNotifyData()

    data class Default(
        override val notificationId: Int,
        override val builder: NotificationCompat.Builder
    ) : NotificationNotifyData()
}
