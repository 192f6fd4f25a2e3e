package com.vc.notification.factory.call

import com.prilavel.media.R
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.factory.getAppContext
import com.vc.notification.notifyNotification
import com.vc.utils.log.AppLogger
import androidx.core.app.NotificationCompat.MessagingStyle
import java.util.ArrayList

/**
 * Updates existing missed call notification with incremented call count.
 * Extracts current missed call count from MessagingStyle message, increments it, and updates notification.
 * Automatically triggers notification refresh to display updated count.
 */
internal fun updateMissedCallNotification(missedCallNotifyData: NotificationNotifyData.Styled) {
    // Only the first message is read and replaced, so the style always holds one entry with the
    // running count. An empty message list throws.
    val oldMessagingStyle = missedCallNotifyData.messagingStyle
    @Suppress("UNCHECKED_CAST")
    val highestCallNumber = (oldMessagingStyle.messages as ArrayList<MessagingStyle.Message>)[0].extras.getInt(
        "NOTIFICATION_MISSED_CALLS_COUNT", 0
    ) + 1

    AppLogger.i("NotificationsInfo",
        "Update missed call notification count, call id ${missedCallNotifyData.tagId}), count $highestCallNumber"
    )

    val newMessagingStyleTitle = String.format(
        getAppContext().getString(R.string.missed_calls_content), highestCallNumber.toString()
    )

    // Keeps the original message timestamp and person, so only the text and count change.
    @Suppress("UNCHECKED_CAST")
    val newMessagingStyleContent = MessagingStyle.Message(
        newMessagingStyleTitle,
        (oldMessagingStyle.messages as ArrayList<MessagingStyle.Message>)[0].timestamp,
        oldMessagingStyle.user
    ).apply {
        /** Put calls(we are using 'Message' for this) count for every content */
        extras.putInt("NOTIFICATION_MISSED_CALLS_COUNT", highestCallNumber)
    }

    (oldMessagingStyle.messages as ArrayList<MessagingStyle.Message>)[0] = newMessagingStyleContent

    // Posts the data again so the new count is shown.
    notifyNotification(missedCallNotifyData)
}
