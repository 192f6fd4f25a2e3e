/*
 * Builds the messaging-style notification for an incoming chat message. createChatNotifyData picks
 * a channel, icons and action data, bundles them into a NotificationConfig.Chat, then adds a
 * MessagingStyle and a conversation shortcut keyed by the chat id. The first message in the style
 * is attributed to a Person made from the sender, while the user appears as the style's own
 * Person. The channel depends on the silent flag, the global sound setting and whether the chat
 * belongs to the current P2P call's peer.
 */
package com.vc.notification.factory.chat

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import androidx.preference.PreferenceManager
import com.prilavel.media.R
import com.vc.interfaces.StatusBarResources
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.model.session_manager.instances.isP2P
import com.vc.notification.NotificationStateManager
import com.vc.notification.data.NotificationChannelType
import com.vc.notification.data.NotificationConfig
import com.vc.notification.data.NotificationMessageData
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.factory.createNotificationBuilder
import com.vc.notification.factory.createNotificationShortcut
import com.vc.notification.factory.generateNotificationId
import com.vc.notification.factory.getAppContext
import com.vc.notification.factory.getJniChatManager
import com.vc.notification.factory.getLargeIcon
import com.vc.notification.factory.getSmallIcon
import com.vc.notification.factory.action.provideNotificationActionData
import com.vc.notification.addLockedMessage
import com.vc.notification.showLockedMessage

fun createChatNotifyData(data: NotificationMessageData): NotificationNotifyData.Styled {

    // When showLockedMessage holds, the real message goes to addLockedMessage and the notification
    // is built from createLockedMessageData() through this same function instead.
    if (showLockedMessage(data)) {
        addLockedMessage(data)
        return createChatNotifyData(createLockedMessageData())
    }

    val channelType = getChatNotifChannelType(data.chatId, data.isSilent)
    // P2P chats take the icon from the sender's id and group chats from the chat id.
    val largeIconBitmap = getLargeIcon(if (data.isP2P) data.senderId else data.chatId, data.isP2P, false)
    val smallIcon = getSmallIcon(StatusBarResources.StatusBarResource.MSG)
    val notificationConfig = NotificationConfig.Chat(data, channelType, largeIconBitmap, smallIcon)

    val notificationActionData = provideNotificationActionData(notificationConfig)

    val builder = createNotificationBuilder(notificationConfig, notificationActionData)
    val messagingStyle = notificationConfig.createMessagingStyle()
    builder.setStyle(messagingStyle)
    builder.setGroup("NOTIFICATION_GROUP_CHATS_AND_CALLS")
    builder.setWhen(data.messageTime)
    // This Person is keyed by the chat id, which ties the conversation shortcut to the same chat
    // as the notification.
    val chatPerson = Person.Builder().run {
        setKey(data.chatId)
        setName(data.chatName)
        setIcon(IconCompat.createWithBitmap(notificationConfig.largeIcon))
        build()
    }
    createNotificationShortcut(data.chatId, chatPerson, notificationActionData.shortcutDeleteIntent, builder)

    return NotificationNotifyData.Styled(
        generateNotificationId(),
        builder,
        data.chatId,
        messagingStyle,
        true,
    )
}

/**
 * P2P chats get no conversation title or group flag, so the style is shown as a one-to-one
 * conversation with the sender.
 */
private fun NotificationConfig.Chat.createMessagingStyle(): NotificationCompat.MessagingStyle {

    val firstMessage = messageData.run {
        NotificationCompat.MessagingStyle.Message(
            messageText,
            messageTime,
            getSenderPerson(messageData)
        ).apply {
            extras.putString("NOTIFICATION_MESSAGE_ID", messageId)
            // An image is attached only when imageUri is non-null, using the generic "image" MIME
            // type.
            imageUri?.let { setData("image", it) }
        }
    }

    return NotificationCompat.MessagingStyle(getMyPerson()).also { with(it) {
        if (!messageData.isP2P) {
            setConversationTitle(messageData.chatName)
            setGroupConversation(true)
        }
        addMessage(firstMessage)
    } }
}

/**
 * The key is fixed, so every notification uses the same Person for the user. The "?: ''" covers a
 * null from getString even though the default is already empty.
 */
fun getMyPerson(): Person {
    val senderId = PreferenceManager.getDefaultSharedPreferences(getAppContext())
        .getString("current_user_id", "")

    return Person.Builder().run {
        setName(getAppContext().getString(R.string.you))
        setKey("my_person_key")
        setIcon(
            IconCompat.createWithBitmap(getLargeIcon(senderId ?: "", true, false))
        )
        build()
    }
}

fun getSenderPerson(data: NotificationMessageData): Person =
    Person.Builder().run {
        setKey(data.senderId)
        setName(data.senderName)
        setIcon(
            IconCompat.createWithBitmap(getLargeIcon(data.senderId, true, false))
        )
        build()
    }

/**
 * The checks run in a fixed order. Silent always wins, then enabled sounds give INCOMING_CHAT.
 * Only when sounds are off are the conference and peer looked up.
 */
fun getChatNotifChannelType(
    chatId: String,
    isSilent: Boolean = false,
): NotificationChannelType =
    if (isSilent) {
        NotificationChannelType.INCOMING_CHAT_SILENT
    } else if (NotificationStateManager.notificationSoundsEnable) {
        NotificationChannelType.INCOMING_CHAT
    } else {
        // The flag is true when GetConferenceId returns null or an empty string for this chat.
        val isConfChat = getJniChatManager().GetConferenceId(chatId).isNullOrEmpty()
        val peerId = ChatManagerHelper.getPeerIdByChatId(chatId)
        // True when the chat belongs to the interlocutor of the current P2P call
        val isPeerInConf = !peerId.isNullOrEmpty() && SessionManager.isP2P
                && peerId == SessionInfo.interlocutor()?.GetId()
        when {
            // For example, a chat with the current P2P call's peer gives INCOMING_CONF_CHAT. A
            // chat with no conference id and no matching peer gives INCOMING_CHAT_IN_CONF.
            !isPeerInConf && isConfChat -> NotificationChannelType.INCOMING_CHAT_IN_CONF
            else -> NotificationChannelType.INCOMING_CONF_CHAT
        }
    }
