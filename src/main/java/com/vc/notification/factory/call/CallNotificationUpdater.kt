package com.vc.notification.factory.call

import com.prilavel.media.R
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.factory.getAppContext
import com.vc.notification.notifyNotification
import com.vc.utils.log.AppLogger
import unnamed.o06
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
    val highestCallNumber = (oldMessagingStyle.h() as ArrayList<o06.d>)[0].b().getInt(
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
    val newMessagingStyleContent = o06.d(
        newMessagingStyleTitle,
        (oldMessagingStyle.h() as ArrayList<o06.d>)[0].f(),
        oldMessagingStyle.i()
    ).apply {
        /** Put calls(we are using 'Message' for this) count for every content */
        b().putInt("NOTIFICATION_MISSED_CALLS_COUNT", highestCallNumber)
    }

    (oldMessagingStyle.h() as ArrayList<o06.d>)[0] = newMessagingStyleContent

    // Posts the data again so the new count is shown.
    notifyNotification(missedCallNotifyData)
}
