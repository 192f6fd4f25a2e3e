/*
 * Routes an incoming push payload by its message type to one of four parsers, each reading fields
 * through the caller-supplied getDataField lookup. Call pushes either show a missed-call
 * notification once the event's expiry time has passed, or post an EventStartAppStateChange
 * otherwise. Message pushes are dropped when unknown senders are blocked and the sender id is not
 * among the saved contacts. Read and delete pushes change the notification storage only when both
 * of their identifying fields are non-empty, and any other message type is ignored.
 */
package com.prilavel.notifications.push

import android.content.Context
import com.prilavel.notifications.OfflineNotificationStorage
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventStartAppStateChange
import com.vc.interfaces.INotificationsStorage
import com.vc.model.VCEngine
import org.greenrobot.eventbus.EventBus

object PushNotificationHandler {

    private val notificationsStorage: INotificationsStorage?
        get() =
            VCEngine.getManagers().data.notificationsStorage

    private fun parsePushForCall(context: Context, getDataField: (String) -> String) {

        val operationHideOne = "hide_optional"

        // True only when the "hide_option" field equals "hide_optional" exactly; the flag is also
        // saved to preferences, and below it replaces the call and stream ids with a fixed
        // placeholder and forces the non-conference form.
        val statusHide = getDataField("hide_option").equals(operationHideOne)
        if (statusHide) {
            PreferencesManager(context).setHideInfoCall(true)
        }

        val expiredAt = getDataField("event_expired_at")
        // The expiry is compared against System.currentTimeMillis, so it is read as epoch
        // milliseconds, and a non-numeric value makes toLong throw; e.g. expiredAt 1000 with now
        // 1500 gives 500 >= 0, so the missed-call notification is shown, while an empty or future
        // value posts the event instead.
        if (expiredAt.isNotEmpty() &&
            System.currentTimeMillis() - expiredAt.toLong() >= 0) {
            val isConfCall = getDataField("event_type") == "conf_invite"

            VCEngine.getManagers().data.notificationsStorage.showCallMissedNotification(
                if (statusHide) "hidden_push_id" else getDataField("sender_call_id"),
                if (statusHide) false else isConfCall,
                if (statusHide) "hidden_push_id" else getDataField("conference_stream_id"),
                if (isConfCall) {
                    // The title depends on the unmasked event type, so a hidden conference invite
                    // still uses the conference topic.
                    getDataField("conference_topic")
                } else {
                    getDataField("sender_display_name")
                }
            )
        } else {
            EventBus.getDefault()
                .post(EventStartAppStateChange(true))
        }
    }

    private fun parsePushForDeleteMessage(getDataField: (String) -> String) {
        val chatId = getDataField("chat_id")
        val messageId = getDataField("message_id_original")

        if (chatId.isNotEmpty() && messageId.isNotEmpty()) {
            // The null-safe getter makes this a no-op when no storage is available.
            notificationsStorage?.notificationDeletedChange(chatId, messageId)
        }
    }

    private fun parsePushForMessage(context: Context, getDataField: (String) -> String) {
        val msgData = PushMessageData.createData(context, getDataField)

        val prefManager = PreferencesManager(context)
        if (prefManager.isBlockUnknownSourceMsg() && !prefManager.savedContacts.contains(
                msgData.senderId
            )
        ) {
            // Returns without showing anything, so a blocked sender's message leaves no
            // notification.
            return
        }

        OfflineNotificationStorage.getInstance(context).showChatMessageNotification(msgData)
    }

    private fun parsePushForReadMessage(getDataField: (String) -> String) {
        val chatId = getDataField("chat_id")
        val hideOlderThan = getDataField("hide_older_than")

        if (chatId.isNotEmpty() && hideOlderThan.isNotEmpty()) {
            // A non-numeric "hide_older_than" makes toLong throw here; both fields must be
            // non-empty before it is parsed.
            notificationsStorage?.notificationReadChange(chatId, hideOlderThan.toLong(), 0)
        }
    }

    fun handlePushNotification(
        context: Context,
        messageType: String,
        getDataField: (String) -> String
    ) {
        // Message types with no matching branch fall through without any action.
        when (messageType) {
            // Event for message push parsing
            "msg_v2" -> {
                parsePushForMessage(context, getDataField)
            }

            // Event for conf invite or call push parsing
            "conf_invite", "call" -> {
                parsePushForCall(context, getDataField)
            }

            // Event for read messages
            "read_or_delete_messages" -> {
                parsePushForReadMessage(getDataField)
            }

            // Event for delete messages
            "delete_message" -> {
                parsePushForDeleteMessage(getDataField)
            }
        }
    }

}
