/*
 * Turns one decoded push, read only through the supplied field reader, into notification handler
 * calls chosen by its event_type. Message pushes become chat notifications, and call and
 * channel-invite pushes become either a missed-call notification or an app state event. Delete and
 * read pushes go to the handler's delete or read method with the chat id when their required
 * fields are present; any other event type is ignored.
 */
package com.prilavel.push_notification

import com.vc.data.preference.PreferencesManager
import com.vc.events.EventStartAppStateChange
import com.vc.notification.factory.call.createMissedCallData
import com.vc.notification.factory.chat.createPushMessageData
import com.vc.notification.factory.chat.formatNotificationTime
import com.vc.notification.factory.getNotificationHandler
import org.greenrobot.eventbus.EventBus

private fun parsePushForCall(pushDataFieldReceiver: (String) -> String) {
    val isNonVisiblePushEnabled =
        pushDataFieldReceiver.invoke(
            "hide_option"
        ) == "hide_optional"
    // This function only sets the flag, never clears it, and the same condition swaps both ids
    // below for "hidden_id".
    if (isNonVisiblePushEnabled) {
        PreferencesManager.getInstance().setHideInfoCall(true)
    }

    val expiredAt = pushDataFieldReceiver.invoke("event_expired_at")
    // event_expired_at is compared as milliseconds and the boundary counts as expired: at 5000 ms
    // with expiredAt 5000 the difference 0 is expired, while a non-numeric value makes toLong
    // throw.
    val eventExpired = expiredAt.isNotEmpty() &&
            (System.currentTimeMillis() - expiredAt.toLong()) >= 0

    if (eventExpired) {
        val isChannelCall = pushDataFieldReceiver.invoke("event_type") == "conf_invite"
        // Channel invites are titled by the conference topic and stay public unless hidden; direct
        // calls are always private.
        val missedCallData = createMissedCallData(
            senderUri = if (isNonVisiblePushEnabled) "hidden_id" else pushDataFieldReceiver.invoke(
                "sender_call_id"
            ),
            chatId = if (isNonVisiblePushEnabled) "hidden_id" else pushDataFieldReceiver.invoke(
                "conference_stream_id"
            ),
            senderDisplayName = pushDataFieldReceiver.invoke(
                if (isChannelCall) {
                    "conference_topic"
                } else {
                    "sender_display_name"
                }
            ),
            isPrivate = isNonVisiblePushEnabled || !isChannelCall
        )
        getNotificationHandler().handleCallMissedNotification(missedCallData)
    } else {
        // A call that has not expired yet posts an app state change event instead of showing any
        // notification.
        EventBus.getDefault().post(EventStartAppStateChange())
    }

}

private fun parsePushForDeleteMessage(pushDataFieldReceiver: (String) -> String) {
    val chatId = pushDataFieldReceiver.invoke("chat_id")
    val messageId = pushDataFieldReceiver.invoke("message_id_original")
    if (chatId.isNotEmpty() && messageId.isNotEmpty()) {
        getNotificationHandler().handleDeletedChatMessages(chatId, messageId)
    }
}

private fun parsePushForMessage(pushDataFieldReceiver: (String) -> String) {
    getNotificationHandler().handleChatMessageNotification(
        createPushMessageData(
            pushDataFieldReceiver
        )
    )
}

fun handlePushNotification(pushDataFieldReceiver: (String) -> String) {
    when (pushDataFieldReceiver.invoke("event_type")) {
        "msg_v2" -> parsePushForMessage(pushDataFieldReceiver)
        "call", "conf_invite" -> parsePushForCall(pushDataFieldReceiver)
        "delete_message" -> parsePushForDeleteMessage(pushDataFieldReceiver)
        "read_or_delete_messages" -> parsePushForReadMessage(pushDataFieldReceiver)
        else -> {}
    }
}

private fun parsePushForReadMessage(pushDataFieldReceiver: (String) -> String) {
    val chatId = pushDataFieldReceiver.invoke("chat_id")
    val olderThan = pushDataFieldReceiver.invoke("hide_older_than")
    if (chatId.isNotEmpty() && olderThan.isNotEmpty()) {
        // A non-numeric hide_older_than reaches formatNotificationTime as null rather than failing
        // here.
        val time = formatNotificationTime(olderThan.toLongOrNull())
        getNotificationHandler().handleReadChatMessages(chatId, time, 0)
    }
}
