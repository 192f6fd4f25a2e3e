/*
 * Keeps chat notifications hidden while the app is locked by moving their messages into a private
 * SharedPreferences file, one JSON string per chat id holding a "locked_messages" array of sender
 * id, message id, text and timestamp objects. updateNotificationLockState picks the direction. On
 * lock, saveLockedNotifications copies the shown chat notifications into the store, removes them
 * and posts one placeholder tagged "locked_id". On unlock, restoreLockedNotifications drops that
 * placeholder, re-posts the stored messages and empties the store. While locked, the add, edit,
 * remove and read-update functions change individual entries.
 */
package com.vc.notification

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.vc.data.preference.PreferencesManager
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.notification.data.NotificationMessageData
import com.vc.notification.factory.getAppContext
import com.vc.notification.factory.getNotificationHandler
import com.vc.notification.factory.isSpecialId
import com.vc.notification.factory.chat.createLockedMessageData
import com.vc.utils.LibUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The getter fetches the preferences through the app context on every access, and every function
 * below reads and writes this same file.
 */
private val lockedMessagesPrefs: SharedPreferences
    get() = getAppContext().getSharedPreferences(
        "locked_notifications",
        Context.MODE_PRIVATE
    )

fun addLockedMessage(data: NotificationMessageData) {
    val existingJson = lockedMessagesPrefs.getString(data.chatId, null)
    // A chat with no stored entry starts from an empty object and array, so the first locked
    // message creates the entry.
    val chatObject = existingJson?.let { JSONObject(it) } ?: JSONObject()
    val messagesArray = chatObject.optJSONArray("locked_messages") ?: JSONArray()
    val messageMap = JSONObject().apply {
        put("sender_id", data.senderId)
        put("message_id", data.messageId)
        put("message_text", data.messageText)
        put("message_timestamp", data.messageTime)
    }
    // Appended without a duplicate check, so adding the same message id twice stores it twice.
    messagesArray.put(messageMap)
    lockedMessagesPrefs.edit {
        putString(data.chatId, chatObject.put("locked_messages", messagesArray).toString())
    }
}

fun clearLockedMessages() = lockedMessagesPrefs.edit { clear() }

/**
 * Replaces only the text of the first stored message whose id matches. It returns false and writes
 * nothing when the chat has no entry or no id matches.
 */
fun editLockedMessage(data: NotificationMessageData): Boolean {
    val jsonString = lockedMessagesPrefs.getString(data.chatId, null) ?: return false
    val chatObject = JSONObject(jsonString)
    // getJSONArray throws when the entry has no array, so this assumes every stored entry was
    // written with "locked_messages".
    val messagesArray = chatObject.getJSONArray("locked_messages")
    var messageEdited = false
    for (i in 0 until messagesArray.length()) {
        val messageObject = messagesArray.getJSONObject(i)
        if (messageObject.optString("message_id") == data.messageId) {
            messageObject.put("message_text", data.messageText)
            messageEdited = true
            break
        }
    }
    if (messageEdited) {
        lockedMessagesPrefs.edit { putString(data.chatId, chatObject.toString()) }
    }
    return messageEdited
}

/**
 * Non-string values are skipped and an entry without the array counts as 0. For example, chats
 * holding 2 and 3 messages give 5.
 */
fun getLockedMessagesCount(): Int =
    lockedMessagesPrefs.all.values
        .filterIsInstance<String>()
        .sumOf { jsonString ->
            JSONObject(jsonString).optJSONArray("locked_messages")?.length() ?: 0
        }

/**
 * Drops every message with the matching id. The chat's key is deleted once nothing is left, so the
 * count and restore never see empty entries.
 */
fun removeLockedMessage(data: NotificationMessageData) {
    val existingJson = lockedMessagesPrefs.getString(data.chatId, null) ?: return
    val chatObject = JSONObject(existingJson)
    val messagesArray = chatObject.getJSONArray("locked_messages")
    val updatedMessagesArray = JSONArray()
    for (i in 0 until messagesArray.length()) {
        val messageObject = messagesArray.getJSONObject(i)
        if (messageObject.optString("message_id") != data.messageId) {
            updatedMessagesArray.put(messageObject)
        }
    }
    lockedMessagesPrefs.edit {
        if (updatedMessagesArray.length() == 0) {
            remove(data.chatId)
        } else {
            putString(data.chatId, chatObject.put("locked_messages", updatedMessagesArray).toString())
        }
    }
}

private fun restoreLockedNotifications() {
    // The placeholder goes first so it is not shown next to the restored messages.
    getNotificationHandler().removeNotification("locked_id")
    val allLockedMessages = mutableListOf<NotificationMessageData>()
    lockedMessagesPrefs.all.forEach { (chatId, jsonValue) ->
        if (jsonValue is String) {
            val messagesArray = JSONObject(jsonValue).getJSONArray("locked_messages")
            for (i in 0 until messagesArray.length()) {
                val lockedMessage = messagesArray.getJSONObject(i)
                // When no chat data is found, the chat name falls back to the sender's display
                // name and the chat is treated as P2P.
                val chatData = ChatManagerHelper.getChatData(chatId)
                val senderId = lockedMessage.getString("sender_id")
                val senderName = LibUtils.getInstance().getDisplayName(senderId)
                allLockedMessages.add(
                    NotificationMessageData(
                        senderId = senderId,
                        senderName = senderName,
                        chatId = chatId,
                        chatName = chatData?.title ?: senderName,
                        messageId = lockedMessage.getString("message_id"),
                        messageText = lockedMessage.getString("message_text"),
                        messageTime = lockedMessage.getLong("message_timestamp"),
                        isP2P = chatData?.isP2P ?: true,
                        isFromKKBackupTask = true
                    )
                )
            }
        }
    }
    // The list is fully built in memory before this launch, so clearing the store right after it
    // does not affect the messages being re-posted.
    NotificationHandler.notificationScope.launch {
        if (allLockedMessages.size > 1) {
            allLockedMessages.sortBy { it.messageTime }
        }
        // Re-post the stored messages one by one, oldest first, with a short pause between them
        allLockedMessages.forEach { messageData ->
            getNotificationHandler().handleChatMessageNotification(messageData)
            delay(30L)
        }
    }
    clearLockedMessages()
}

private fun saveLockedNotifications() {
    val activeNotifications = NotificationStateManager.chatsNotification
    val lockedNotification = activeNotifications.find { it.tagId == "locked_id" }
    // Acts only when chat notifications are shown and the placeholder is not among them, so
    // locking twice neither overwrites the store nor posts a second placeholder.
    if (activeNotifications.isNotEmpty() && lockedNotification == null) {
        lockedMessagesPrefs.edit {
            activeNotifications.forEach { notificationData ->
                val chatId = notificationData.tagId
                // Special ids are not stored, but their notifications are still removed below.
                if (!isSpecialId(chatId)) {
                    val messages = notificationData.messagingStyle.messages
                    val jsonMessagesList = messages.map { message ->
                        JSONObject().apply {
                            put("sender_id", message.person?.key ?: "")
                            // The message id comes from the message extras. Missing ids, senders
                            // or texts are stored as empty strings.
                            put("message_id", message.extras.getString("NOTIFICATION_MESSAGE_ID") ?: "")
                            put("message_text", message.text?.toString() ?: "")
                            put("message_timestamp", message.timestamp)
                        }
                    }
                    val messagesArray = JSONArray(jsonMessagesList)
                    val chatJsonObject = JSONObject().put("locked_messages", messagesArray)
                    // Replaces any existing entry for this chat rather than merging with it.
                    putString(chatId, chatJsonObject.toString())
                }
                getNotificationHandler().removeNotification(chatId)
            }
        }
        // Posted after the editor block has applied all entries and removed the chat
        // notifications.
        getNotificationHandler().handleChatMessageNotification(createLockedMessageData())
    }
}

/**
 * True while the app is locked for any message except the placeholder itself, so the placeholder
 * can still be shown.
 */
fun showLockedMessage(data: NotificationMessageData): Boolean =
    PreferencesManager.getInstance().isAppLocked && data.chatId != "locked_id"

fun updateNotificationLockState(isAppLocked: Boolean) {
    if (isAppLocked) saveLockedNotifications() else restoreLockedNotifications()
}

/**
 * Drops the stored messages counted as read and returns whether anything was removed.
 */
fun updateReadLockedMessages(chatId: String, lastMessageTimestamp: Long, messageCount: Int): Boolean {
    val jsonString = lockedMessagesPrefs.getString(chatId, null) ?: return false
    val chatObject = JSONObject(jsonString)
    val messagesArray = chatObject.getJSONArray("locked_messages")
    val updatedMessagesArray = JSONArray()
    for (i in 0 until messagesArray.length()) {
        val messageObject = messagesArray.getJSONObject(i)
        // Without a timestamp only the last messageCount messages stay unread
        val shouldKeep = if (lastMessageTimestamp == 0L) {
            // With 5 stored messages and messageCount 2, this keeps indices 3 and 4. With
            // messageCount 0 it keeps none.
            i >= messagesArray.length() - messageCount
        } else {
            // Only messages strictly newer than the timestamp stay, so a message with an equal
            // timestamp counts as read.
            messageObject.optLong("message_timestamp") > lastMessageTimestamp
        }
        if (shouldKeep) {
            updatedMessagesArray.put(messageObject)
        }
    }
    // Nothing was dropped, so the entry is left untouched and false is returned.
    if (updatedMessagesArray.length() == messagesArray.length()) return false
    lockedMessagesPrefs.edit {
        if (updatedMessagesArray.length() == 0) {
            remove(chatId)
        } else {
            putString(chatId, chatObject.put("locked_messages", updatedMessagesArray).toString())
        }
    }
    return true
}
