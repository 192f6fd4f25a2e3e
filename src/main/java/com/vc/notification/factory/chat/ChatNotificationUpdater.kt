package com.vc.notification.factory.chat

import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import com.prilavel.media.R
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatTypes
import com.vc.notification.NotificationStateManager
import com.vc.notification.addLockedMessage
import com.vc.notification.editLockedMessage
import com.vc.notification.getLockedMessagesCount
import com.vc.notification.notifyChatNotification
import com.vc.notification.notifyNotification
import com.vc.notification.removeLockedMessage
import com.vc.notification.updateReadLockedMessages
import com.vc.notification.data.NotificationChannelType
import com.vc.notification.data.NotificationMessageData
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.factory.getAppContext
import com.vc.notification.factory.action.getChatReadAction
import com.vc.notification.factory.action.getChatReplyAction
import com.vc.utils.log.AppLogger

fun updateChatNotification(
    notifyData: NotificationNotifyData.Styled,
    messageData: NotificationMessageData
) {
    // An empty text means the message was deleted, but only if it is already in the notification;
    // otherwise it is added.
    val deleteMessage = messageData.messageText.isEmpty()
    var editMessage = false
    val messages = getMessages(notifyData)
    val index = findChangedMessagePosition(messages, messageData.messageId)
    val method: String
    when {
        index == -1 -> {
            addMessageNotification(notifyData, messageData)
            method = "Add"
        }

        deleteMessage -> {
            removeMessageNotification(notifyData, index)
            method = "Remove"
        }

        else -> {
            editMessageNotification(notifyData, messageData, index)
            editMessage = true
            method = "Edit"
        }
    }
    AppLogger.i(
        "NotificationsInfo",
        "$method message in chat notification, " +
                "chat id: ${notifyData.tagId}, message id: ${messageData.messageId}"
    )

    // Edits, removals and silent messages use the quiet channel path, so only a new, non-silent
    // message can take a sounding channel.
    notifyData.updateChangedChatNotification(
        messageData = messageData,
        chatNewNotification = editMessage || index != -1 || messageData.isSilent
    )
}

fun updateSyncedChatNotifications(notifyData: NotificationNotifyData.Styled) {
    val chatId = notifyData.tagId
    ChatManagerHelper.getChatData(chatId)?.apply {
        if (unreadCount != 0) {
            // Message id 0 makes updateReadChatNotification count by unread count instead of by
            // timestamp.
            updateReadChatNotification(notifyData, chatId, 0L, unreadCount)
        } else {
            NotificationStateManager.clearRemovedNotifications(notifyData.tagId)
        }
    }
}

fun updateReadChatNotification(
    notifyData: NotificationNotifyData.Styled,
    chatId: String,
    messageId: Long,
    unreadCount: Int
) {
    if (notifyData.tagId == "locked_id") {
        updateReadLockedMessages(chatId, messageId, unreadCount)
        updateLockedChatStyle(notifyData, false)
    } else {
        // The style's message list is changed in place, which updates the posted style directly.
        val messages = notifyData.messagingStyle.messages as ArrayList<NotificationCompat.MessagingStyle.Message>
        val index = when {
            // Both checks must hold for the timestamp path; if either is zero, the unread count
            // decides.
            messageId != 0L && unreadCount != 0 -> calculateByTimestamp(
                messages,
                messageId
            )

            else -> calculateByUnreadCount(messages, unreadCount)
        }
        // The index is how many of the oldest messages are read. For example, 5 messages with 2
        // unread gives 3, so messages 0 to 2 are removed.
        if (index > 0) {
            AppLogger.i(
                "NotificationsInfo",
                "Delete read messages in chat notification, " +
                        "chat id: $chatId, messages remove count: $index"
            )
            // Removing from the end backwards keeps the lower indexes valid while removing.
            for (i in (index - 1) downTo 0) {
                val message = messages[i]
                NotificationStateManager.saveRemovedMessageId(chatId, message)
                messages.removeAt(i)
            }
            notifyData.updateChangedChatNotification()
        }
    }
}

fun updateRepliedChatNotification(notifyData: NotificationNotifyData.Styled, messageId: String) {
    val messages = getMessages(notifyData)
    // Nothing is done if the newest message already has this id, meaning the reply was already
    // shown.
    if (messages.isNotEmpty() && getLastMessageId(messages, false) != messageId) {
        getLastMessageId(messages, true).takeIf { it.isNotEmpty() }?.let {
            notifyData.addReplyToNotification(messageId, it)
            ChatManagerHelper.setReadDoneToChat(notifyData.tagId, it)
        }
    }
}

fun updateUnreadChatCounter(notifyData: NotificationNotifyData.Styled) {
    // With the preference off, the badge always shows 1 per chat rather than a message count.
    notifyData.builder.setNumber(if (messageCountShowing()) getMessages(notifyData).size else 1)
    notifyData.updateChangedChatNotification()
}

fun updateLockedChatNotification(
    notifyData: NotificationNotifyData.Styled,
    messageData: NotificationMessageData
) {
    val chatNewNotification: Boolean
    if (messageData.messageText.isEmpty()) {
        removeLockedMessage(messageData)
        chatNewNotification = false
    } else if (!editLockedMessage(messageData)) {
        addLockedMessage(messageData)
        chatNewNotification = true
    } else {
        chatNewNotification = false
    }
    updateLockedChatStyle(notifyData, chatNewNotification)
}

private fun addMessageNotification(
    notifyData: NotificationNotifyData.Styled,
    data: NotificationMessageData
) {
    notifyData.messagingStyle.run {
        addMessage(
            NotificationCompat.MessagingStyle.Message(
                data.messageText,
                data.messageTime,
                getSenderPerson(data)
            ).apply {
                extras.putString("NOTIFICATION_MESSAGE_ID", data.messageId)
                data.imageUri?.let { setData("image", it) }
            }
        )
    }
    notifyData.builder.apply {
        setWhen(data.messageTime)
        setOnlyAlertOnce(false)
        setNumber(if (messageCountShowing()) notifyData.messagingStyle.messages.size else 1)
    }
}

private fun removeMessageNotification(notifyData: NotificationNotifyData.Styled, index: Int) {
    val messages = getMessages(notifyData)
    // The index comes from indexOfFirst and is at least 0 here.
    messages[index]?.let {
        messages.remove(it)
        NotificationStateManager.saveRemovedMessageId(notifyData.tagId, it)
    }
    notifyData.builder.apply {
        setOnlyAlertOnce(true)
        setNumber(if (messageCountShowing()) notifyData.messagingStyle.messages.size else 1)
    }
}

private fun editMessageNotification(
    notifyData: NotificationNotifyData.Styled,
    data: NotificationMessageData,
    index: Int
) {
    val messages = getMessages(notifyData)
    val oldMessage = messages[index]
    // This must run before the new message is built, because it rewrites data.messageText.
    updateMessageIfHidden(data, notifyData.messagingStyle)
    val newMessage =
        NotificationCompat.MessagingStyle.Message(
            data.messageText,
            oldMessage.timestamp,
            oldMessage.person
        ).apply {
            extras.putString("NOTIFICATION_MESSAGE_ID", data.messageId)
        }
    messages[index] = newMessage
    notifyData.builder.setOnlyAlertOnce(true)
}

private fun NotificationNotifyData.Styled.addReplyToNotification(newMessageId: String, replyId: String) {
    val sentMessage = ChatManagerHelper.getItem(tagId, newMessageId) ?: return
    // Only a reply to the last received message is added; any other sent message leaves the
    // notification as is.
    if (sentMessage.mode != JniChatTypes.MessageMode.Reply || replyId != sentMessage.replyId)
        return

    messagingStyle.addMessage(
        NotificationCompat.MessagingStyle.Message(
            formatNotificationText(sentMessage.text),
            formatNotificationTime(sentMessage.time),
            getMyPerson(),
        ).apply {
            extras.putString("NOTIFICATION_MESSAGE_ID", newMessageId)
        }
    )

    updateChangedChatNotification()

    AppLogger.i("NotificationsInfo", "Chat notification add reply message, chat id: $tagId")
}

private fun getMessages(data: NotificationNotifyData.Styled) =
    data.messagingStyle.messages as ArrayList<NotificationCompat.MessagingStyle.Message>

private fun messageCountShowing(): Boolean =
    PreferenceManager.getDefaultSharedPreferences(getAppContext())
        .getBoolean(
            getAppContext().getString(R.string.pr_cb_key_show_messages_instead_of_chats),
            false
        )

private fun NotificationNotifyData.Styled.updateChangedChatNotification(
    messageData: NotificationMessageData? = null,
    chatNewNotification: Boolean = true
) {
    updateChatNotificationChannel(builder, tagId, chatNewNotification)

    if (messageData != null) {
        builder.apply {
            // Actions are rebuilt so reply and read point at the latest message id.
            mActions.clear()
            addAction(getChatReplyAction(messageData.chatId, messageData.messageId))
            addAction(getChatReadAction(messageData.chatId, messageData.messageId))
        }
        notifyChatNotification(this)
    } else if (getMessages(this).isNotEmpty()) {
        notifyNotification(this)
    } else {
        // When no messages are left, the notification is not posted again and its removed-message
        // state is cleared.
        NotificationStateManager.clearRemovedNotifications(tagId)
    }

    AppLogger.i(
        "NotificationsInfo",
        "Chat notification updated, " +
                "chat id: $tagId, messages count: ${getMessages(this).size}"
    )

}

private fun updateLockedChatStyle(
    notifyData: NotificationNotifyData.Styled,
    chatNewNotification: Boolean
) {
    getLockedMessagesCount().let {
        if (it > 0) {
            val messagingStyle = notifyData.messagingStyle
            // The first message becomes a placeholder with a count. For example, 3 locked messages
            // show "<new_notification> (3)".
            val firstMessage = (messagingStyle.messages as ArrayList<NotificationCompat.MessagingStyle.Message>)[0]
            messagingStyle.messages[0] = NotificationCompat.MessagingStyle.Message(
                "${getAppContext().getString(R.string.new_notification)} (${it})",
                firstMessage.timestamp,
                firstMessage.person
            )
            // The flag is inverted, so a newly added locked message takes the channel chosen by
            // getChatNotifChannelType, and other changes go to "158".
            notifyData.updateChangedChatNotification(createLockedMessageData(), !chatNewNotification)
        } else {
            NotificationStateManager.clearRemovedNotifications(notifyData.tagId)
        }
    }
}

private fun findChangedMessagePosition(
    messages: List<NotificationCompat.MessagingStyle.Message>,
    messageId: String
): Int {
    return messages.indexOfFirst { it.extras.getString("NOTIFICATION_MESSAGE_ID", "") == messageId }
}

private fun calculateByTimestamp(
    messages: List<NotificationCompat.MessagingStyle.Message>,
    timestamp: Long
): Int {
    // Returns the count of leading messages at or before the timestamp, or 0 when there are none.
    val index = messages.indexOfLast { it.timestamp <= timestamp }
    return index + 1
}

private fun calculateByUnreadCount(
    messages: List<NotificationCompat.MessagingStyle.Message>,
    unreadCount: Int
): Int {
    // When the unread count covers every shown message, nothing is removed.
    return if (messages.size <= unreadCount) 0 else messages.size - unreadCount
}

private fun getLastMessageId(
    messages: List<NotificationCompat.MessagingStyle.Message>,
    lastReceived: Boolean,
): String {
    var lastSentMessage: NotificationCompat.MessagingStyle.Message? = null
    val iterator = messages.listIterator(messages.size)
    while (iterator.hasPrevious()) {
        val message = iterator.previous()

        // Own messages are skipped when looking for the last received one
        if (lastReceived && message.person?.key == "my_person_key")
            continue

        lastSentMessage = message
        break
    }

    return lastSentMessage?.extras?.getString("NOTIFICATION_MESSAGE_ID") ?: ""
}

// Hidden chat messages carry a running counter in trailing parentheses
private fun updateMessageIfHidden(
    data: NotificationMessageData,
    messagingStyle: NotificationCompat.MessagingStyle
) {
    if (data.chatId == "hidden_id") {
        val pattern = Regex("\\((\\d+)\\)$")
        val lastMessageText = messagingStyle.messages.lastOrNull()?.text?.toString() ?: ""
        val chatsMatch = pattern.find(lastMessageText)
        // The counter starts at 2 when the last message has no count; "(4)" becomes "(5)".
        val chatsNumber = chatsMatch?.groupValues?.get(1)?.toInt()?.plus(1) ?: 2
        // Any old "(n)" suffix is removed first so the text never gets two counters.
        data.messageText = "${data.messageText.replace(pattern, "").trim()} ($chatsNumber)"
    }
}

private fun updateChatNotificationChannel(
    builder: NotificationCompat.Builder,
    chatId: String,
    chatNewNotification: Boolean
) {
    // "158" is used for new chat notifications and as the fallback for any other channel type.
    val chatChannelId = if (chatNewNotification) "158"
    else when (getChatNotifChannelType(chatId)) {
        NotificationChannelType.INCOMING_CHAT -> "145"
        NotificationChannelType.INCOMING_CHAT_IN_CONF -> "146"
        NotificationChannelType.INCOMING_CONF_CHAT -> "147"
        else -> "158"
    }
    builder.setChannelId(chatChannelId)
}
