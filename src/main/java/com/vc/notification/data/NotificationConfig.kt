/*
 * Describes one notification to post as one of three variants, each pairing its own payload with
 * the channel type, large bitmap icon and small icon that every variant must supply.
 */
package com.vc.notification.data

import android.graphics.Bitmap

/**
 * Being sealed, a when over these variants needs no else branch once Chat, Special and Call are
 * all handled.
 */
sealed class NotificationConfig {
    abstract val channel: NotificationChannelType
    abstract val largeIcon: Bitmap
    abstract val smallIcon: Int

    data class Chat(
        val messageData: NotificationMessageData,
        override val channel: NotificationChannelType,
        override val largeIcon: Bitmap,
        override val smallIcon: Int
    ) : NotificationConfig()

    data class Special(
        val specialData: NotificationSpecialData,
        override val channel: NotificationChannelType,
        override val largeIcon: Bitmap,
        override val smallIcon: Int
    ) : NotificationConfig()

    data class Call(
        val callData: NotificationCallData,
        override val channel: NotificationChannelType,
        override val largeIcon: Bitmap,
        override val smallIcon: Int
    ) : NotificationConfig()
}
