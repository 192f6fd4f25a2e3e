package com.vc.notification.factory.call

import androidx.core.graphics.drawable.IconCompat
import com.vc.interfaces.StatusBarResources
import com.vc.model.VCEngine
import com.vc.notification.data.NotificationActionData
import com.vc.notification.data.NotificationCallData
import com.vc.notification.data.NotificationChannelType
import com.vc.notification.data.NotificationConfig
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.factory.createNotificationBuilder
import com.vc.notification.factory.createNotificationShortcut
import com.vc.notification.factory.generateNotificationId
import com.vc.notification.factory.getLargeIcon
import com.vc.notification.factory.getSmallIcon
import com.vc.notification.factory.action.provideNotificationActionData
import androidx.core.app.Person
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.MessagingStyle

/**
 * Creates NotificationNotifyData with default style for call notifications.
 * Channel type and small icon are determined by whether the call is incoming.
 */
internal fun createCallNotifyData(id: Int, data: NotificationCallData): NotificationNotifyData.Default {
    // Only IncomingCall uses the incoming channel and icon; every other call type uses the status
    // channel and the in-conference icon.
    val isIncoming: Boolean = data is NotificationCallData.IncomingCall
    val channelType: NotificationChannelType = getCallChannelType(isIncoming)
    val config = NotificationConfig.Call(
        callData = data,
        channel = channelType,
        largeIcon = getLargeIcon(data.senderId, data.isP2P, true),
        smallIcon = getSmallIcon(getCallIconRes(isIncoming)),
    )
    // The action data is built from the same config, so the buttons match the channel and call
    // type.
    val defaultStyleNotification: NotificationCompat.Builder = createNotificationBuilder(
        config = config,
        data = provideNotificationActionData(config)
    )
    return NotificationNotifyData.Default(id, defaultStyleNotification)
}

/**
 * Creates NotificationNotifyData for missed call notifications.
 * Uses MessagingStyle to display call as notification thread with sender avatar and name.
 * Adds missed call count (starting at 1) to identify multiple missed calls from same peer.
 * Creates conversation shortcut for the sender.
 */
internal fun createMissedCallNotifyData(data: NotificationCallData.MissedCall): NotificationNotifyData.Styled {
    val missedCallConfig = NotificationConfig.Call(
        callData = data,
        channel = NotificationChannelType.MISSED_CALL,
        largeIcon = getLargeIcon(data.senderId, data.isP2P, isConference = true),
        smallIcon = getSmallIcon(StatusBarResources.StatusBarResource.CALL_MISSED)
    )
    val notificationActionData: NotificationActionData = provideNotificationActionData(missedCallConfig)
    val notificationBuilder: NotificationCompat.Builder = createNotificationBuilder(
        config = missedCallConfig,
        data = notificationActionData
    )

    val sender: Person = Person.Builder().apply {
        setName(data.title)
        setIcon(IconCompat.createWithBitmap(missedCallConfig.largeIcon))
    }.build()

    /** Add first missed call messaging style content
     *  If there are several missed calls they will be decorated in ** NotificationNotifyData.Styled.messagingStyle */
    val message = MessagingStyle.Message(data.text, System.currentTimeMillis(), sender).apply {
        /** starting with '1' to put other 2,3, etc in **updateMissedCallNotification** */
        extras.putInt("NOTIFICATION_MISSED_CALLS_COUNT", 1)
    }
    val messagingStyle = MessagingStyle(sender).also {
        it.addMessage(message)
    }

    notificationBuilder.apply {
        setStyle(messagingStyle)
        // Shares one group with chat notifications, so calls and chats are bundled together.
        setGroup("NOTIFICATION_GROUP_CHATS_AND_CALLS")
    }

    // Uses senderId as the shortcut id, so repeated missed calls from one peer reuse one
    // conversation shortcut.
    createNotificationShortcut(
        id = data.senderId,
        callPerson = sender,
        intent = notificationActionData.shortcutDeleteIntent,
        notification = notificationBuilder
    )

    // tagId is the sender id, so a later missed call from the same peer can find this notification
    // and update it. It is kept as a missed call entry, not a chat one.
    return NotificationNotifyData.Styled(
        notificationId = generateNotificationId(),
        builder = notificationBuilder,
        tagId = data.senderId,
        messagingStyle = messagingStyle,
        isChat = false
    )
}

private fun getCallChannelType(isIncoming: Boolean): NotificationChannelType =
    if (isIncoming) {
        // Checked once when the data is built; the channel does not change if visibility changes
        // later.
        if (VCEngine.appInfo().checkAppIsVisible()) {
            NotificationChannelType.INCOMING_CALL
        } else {
            NotificationChannelType.INCOMING_CALL_BACKGROUND
        }
    } else {
        NotificationChannelType.CALL_STATUS
    }

fun getCallIconRes(isIncoming: Boolean): StatusBarResources.StatusBarResource =
    if (isIncoming) {
        StatusBarResources.StatusBarResource.INCOMING_INVITATION
    } else {
        StatusBarResources.StatusBarResource.IN_CONFERENCE
    }
