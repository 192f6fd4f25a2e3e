/*
 * Turns chat messages into NotificationMessageData, either from a local JniChatItem or from a push
 * payload read through a key lookup function. A push payload goes through createDefaultData, which
 * decides between group and private, resolves names and builds a preview. fillingRequiredFields
 * then puts placeholders in any empty id, chat name or text. A hide option in the payload can
 * withhold the content or skip the payload fields entirely. Shared helpers turn HTML line breaks
 * into newlines and normalise timestamps to milliseconds.
 */
package com.vc.notification.factory.chat

import android.content.Context
import android.net.Uri
import android.text.Html
import com.prilavel.media.R
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatTypes
import com.vc.notification.data.NotificationMessageData
import com.vc.notification.factory.getAppContext
import com.vc.notification.getLockedMessagesCount
import com.vc.utils.LibUtils
import java.util.Objects

/**
 * In a private chat the peer id is used to look up the name, so the title shows the other person;
 * group chats use chatId for the group title. Each requireNonNull throws a NullPointerException if
 * that value is null.
 */
fun createLocalMessageData(item: JniChatItem): NotificationMessageData {
    val senderId = item.peerId
    val chatId = item.chatId
    val isPrivate = ChatManagerHelper.isP2PChatItem(item)
    val internalChatId = if (isPrivate) senderId else chatId
    val chatName = getConfiguredChatName(isPrivate, internalChatId)
    val senderName = LibUtils.getInstance().getDisplayName(senderId)
    val messageText = formatNotificationText(getMessageByJniType(item))
    val messageTime = formatNotificationTime(item.time)
    val messageId = item.id
    return NotificationMessageData(
        Objects.requireNonNull(senderId),
        Objects.requireNonNull(senderName),
        Objects.requireNonNull(chatId),
        chatName,
        Objects.requireNonNull(messageId),
        messageText,
        messageTime,
        isPrivate,
    )
}

fun createPushMessageData(getValueByKey: (String) -> String): NotificationMessageData {
    val hideOption = getValueByKey("hide_option")
    // With "hide_content" the payload is still parsed, but the text is replaced by a generic
    // notice and visibleContent is cleared. With "hide_optional" no payload field is read; fixed
    // placeholder ids and the app name are used, stamped with the current time. Any other value,
    // including empty, shows the full content.
    return when (hideOption) {
        "hide_content" -> {
            val data = createDefaultData(getValueByKey)
            data.messageText = getAppContext().getString(R.string.new_notification)
            data.visibleContent = false
            fillingRequiredFields(data)
            data
        }
        "hide_optional" -> NotificationMessageData(
            "hidden_id",
            "",
            "hidden_id",
            getAppContext().getString(R.string.app_name),
            "hidden_id",
            getAppContext().getString(R.string.new_notification),
            System.currentTimeMillis(),
        )
        else -> createDefaultData(getValueByKey).also { fillingRequiredFields(it) }
    }
}

fun createLockedMessageData(): NotificationMessageData {
    // The locked count is appended in parentheses, so a count of 3 adds " (3)".
    val lockedMessageText = getAppContext().getString(R.string.new_notification) + " (${getLockedMessagesCount()})"
    return NotificationMessageData(
        "locked_id",
        "",
        "locked_id",
        getAppContext().getString(R.string.app_name),
        "locked_id",
        lockedMessageText,
        System.currentTimeMillis(),
        false,
        true,
        false,
    )
}

private fun createDefaultData(getValueByKey: (String) -> String): NotificationMessageData {
    val senderId: String = getValueByKey("sender_call_id")
    val groupString: String = getValueByKey("chat_is_group")
    val chatType: String = getValueByKey("chat_type")

    // Without any chat type information the chat is treated as private
    val isGroupChat: Boolean = when {
        groupString.isNotEmpty() || chatType.isNotEmpty() -> {
            if (chatType.isNotEmpty()) chatType != "private" else groupString.toBoolean()
        }
        else -> false
    }

    val senderDisplayName = getValueByKey("sender_display_name")
    // The payload name is dropped when it is empty or only repeats the sender id, and the name is
    // then looked up locally.
    val senderName: String =
        senderDisplayName.takeIf { it.isNotEmpty() && it != senderId }
             ?: LibUtils.getInstance().getDisplayName(senderId)

    val chatName: String = if (isGroupChat) {
        getValueByKey("chat_name")
    } else {
        senderName
    }

    val messageText = getValueByKey("message_text").ifEmpty { getAppContext().getString(R.string.chat_message) }

    val contentType = getValueByKey("message_content_type")
    val media = getValueByKey("file_type")

    val formatMessageText = getNotificationMessagePreview(messageText, contentType, media)

    // A missing or non-numeric event timestamp becomes the current time through
    // formatNotificationTime. The preview Uri is only parsed when that field is non-empty.
    return NotificationMessageData(
        senderId,
        senderName,
        getValueByKey("chat_id"),
        chatName,
        getValueByKey("message_id_original"),
        formatNotificationText(formatMessageText),
        formatNotificationTime(getValueByKey("event_timestamp").toLongOrNull()),
        !isGroupChat,
        false,
        false,
        getValueByKey("message_image_preview").takeIf { it.isNotEmpty() }?.let(Uri::parse),
    )
}

private fun getNotificationMessagePreview(messageText: String, contentType: String, media: String): String {
    val context = getAppContext()

    // With no content type the text is returned unchanged; a non-numeric content type makes toInt
    // throw NumberFormatException.
    if (contentType.isEmpty()) {
        return messageText
    }

    return when (contentType.toInt()) {
        203 -> context.getString(R.string.notification_chat_location)
        // For 201 the file_type prefix picks a localised label. An empty type gives the generic
        // file label, and an unknown prefix keeps the message text behind a fixed prefix.
        201 -> {
            when {
                media.isEmpty() -> context.getString(R.string.notification_chat_file)
                media.startsWith("image/") -> context.getString(R.string.notification_chat_photo)
                media.startsWith("video/") -> context.getString(R.string.notification_chat_video)
                media.startsWith("shortvideo/") -> context.getString(R.string.notification_chat_short_video)
                media.startsWith("videomsg/") -> context.getString(R.string.notification_chat_video_message)
                media.startsWith("audio/") -> context.getString(R.string.notification_chat_audio)
                media.startsWith("voice/") -> context.getString(R.string.notification_chat_voice)
                else -> "\uD83D\uDCCE ${messageText}"
            }
        }
        else -> messageText
    }
}

fun formatNotificationText(messageText: String): String {
    // Literal br tags, with or without a slash, and their entity-escaped form are matched in any
    // letter case and turned into newlines before the HTML is parsed. The resulting plain text is
    // then trimmed.
    return Html.fromHtml(messageText.replace(Regex("(?i)&lt;br&gt;|<br\\s*/?>"), "\n"), Html.FROM_HTML_MODE_LEGACY)
        .toString()
        .trim()
}

fun formatNotificationTime(time: Long?): Long {
    time ?: return System.currentTimeMillis()
    // Values that fit in seconds are converted to milliseconds
    if (time > 0) {
        // For example, 1700000000 is taken as seconds and becomes 1700000000000, while
        // 1700000000000 is above the limit and is kept as is. Zero and negative values fall
        // through to the current time.
        return if (time <= 9999999999L) time * 1000L else time
    }
    return System.currentTimeMillis()
}

/**
 * The data object is changed in place. An empty id becomes "hidden_id", an empty chat name becomes
 * the app name and an empty text becomes the generic notice.
 */
private fun fillingRequiredFields(data: NotificationMessageData) {
    val context = getAppContext()
    data.senderId = stringEmptySubstitution(data.senderId, "hidden_id")
    data.chatId = stringEmptySubstitution(data.chatId, "hidden_id")
    data.messageId = stringEmptySubstitution(data.messageId, "hidden_id")
    data.chatName = stringEmptySubstitution(data.chatName, context.getString(R.string.app_name))
    data.messageText = stringEmptySubstitution(data.messageText, context.getString(R.string.new_notification))
}

private fun stringEmptySubstitution(value: String, substitution: String) : String {
    return if (value.isNotEmpty()) value else substitution
}

// Default if no name found
private fun getConfiguredChatName(isP2P: Boolean, chatId: String): String {
    // For a private chat the id is resolved as a user display name, and otherwise as a group
    // title.
    val resultChatName = if (isP2P) {
        LibUtils.getInstance().getDisplayName(chatId)
    } else {
        ChatManagerHelper.getGroupChatTitle(chatId)
    }
    return resultChatName.ifEmpty {
        getAppContext().getString(R.string.app_name)
    }
}

private fun getMessageByJniType(item: JniChatItem): String {
    val context: Context = getAppContext()
    // Media items get fixed localised labels instead of their text. A file item is labelled as
    // voice when the helper reports a voice message, and every other type shows the item's own
    // text.
    val itemType = ChatManagerHelper.considerAsType(item)

    val message = when (itemType) {
        JniChatTypes.ItemType.ITFile -> {
            val voiceMessage = ChatManagerHelper.isVoiceMessage(item)
            val notification = if (voiceMessage) R.string.notification_chat_voice else R.string.notification_chat_file
            context.getString(notification)
        }
        JniChatTypes.ItemType.ITImage -> context.getString(R.string.notification_chat_photo)
        JniChatTypes.ItemType.ITLocation -> context.getString(R.string.notification_chat_location)
        JniChatTypes.ItemType.ITVideo -> context.getString(R.string.notification_chat_video)
        JniChatTypes.ItemType.ITVoice -> context.getString(R.string.notification_chat_voice)
        else -> item.text
    }

    return message
}
