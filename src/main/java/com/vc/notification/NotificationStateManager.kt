/*
 * Tracks the chat and missed-call notifications the app has posted, along with one
 * conference-request notification and one summary group notification, and persists per chat the
 * message ids the user dismissed. Adding a chat or call stores it, optionally posts it, then posts
 * a summary once more than one entry is tracked. Removing by tag cancels the matching entries and
 * drops the summary when both lists are empty. Dismissed ids are loaded lazily per chat from
 * SharedPreferences as comma-joined strings, cached in memory and trimmed to the newest 100. When
 * both lists are empty, startFillNotificationData rebuilds the lists from the system's active
 * notifications.
 */
package com.vc.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.service.notification.StatusBarNotification
import androidx.core.content.edit
import com.vc.data.preference.PreferencesManager
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.factory.getAppContext
import com.vc.notification.factory.isSpecialId
import com.vc.notification.factory.specail.createGroupNotifyData
import com.vc.utils.log.AppLogger
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import androidx.core.app.NotificationCompat.MessagingStyle
import androidx.core.app.NotificationCompat

object NotificationStateManager {

    /**
     * The getter fetches the preferences from the app context on each access; each key is a chat
     * id and each value is that chat's comma-joined id list.
     */
    private val canceledIdsPrefs: SharedPreferences
        get() = getAppContext().getSharedPreferences("canceled_notification_messages_ids", Context.MODE_PRIVATE)

    private const val MAX_CANCELED_IDS_PER_CHAT = 100

    /**
     * Exposes the live CopyOnWriteArrayList as a read-only List, so iterating it works on a
     * snapshot while adds and removes happen.
     */
    val chatsNotification: List<NotificationNotifyData.Styled>
        get() = missedChatsNotifications

    val missedCallsNotification: List<NotificationNotifyData.Styled>
        get() = missedCallsNotifications

    var notificationSoundsEnable = true

    private var missedChatsNotifications = CopyOnWriteArrayList<NotificationNotifyData.Styled>()
    private var missedCallsNotifications = CopyOnWriteArrayList<NotificationNotifyData.Styled>()
    private var confRequestNotification: NotificationNotifyData? = null
    private var groupNotification: NotificationNotifyData? = null

    /**
     * Keyed by chat id; insertion-ordered sets keep the oldest ids first, which the trimming in
     * syncCancelledIdsWithPrefs relies on.
     */
    private val cancelledIdsCache = mutableMapOf<String, LinkedHashSet<String>>()

    /**
     * Posts a summary only when none is recorded and the combined count exceeds one: one chat plus
     * one call gives 2 and a summary, while a single chat alone gives none.
     */
    private fun addGroupNotification() {
        if (groupNotification == null) {
            val chatsCount = chatsNotification.size
            val callsCount = missedCallsNotification.size

            if (chatsCount + callsCount > 1) {
                AppLogger.d("NotificationsInfo", "Updating summary group notification")
                updateGroupNotification(createGroupNotifyData())
            }
        }
    }

    /**
     * Rejects an empty id (the extra was missing), the "hidden_id" marker, and ids already stored,
     * so callers can treat a true result as a real change.
     */
    private fun canSaveCancelled(messageId: String, cancelledIds: Set<String>): Boolean {
        return messageId.isNotEmpty() &&
                messageId != "hidden_id" &&
                !cancelledIds.contains(messageId)
    }

    /**
     * The summary stays up until both the chat list and the call list are empty.
     */
    private fun clearGroupNotification() {
        if (groupNotification != null && chatsNotification.isEmpty() && missedCallsNotification.isEmpty()) {
            cancelNotification(groupNotification!!)
            groupNotification = null
            AppLogger.i("NotificationsInfo", "Group notification cancel")
        }
    }

    /**
     * Adopts an existing system summary without re-posting it (notify = false), so the later
     * addGroupNotification calls see it as non-null and post no second summary.
     */
    private fun fillGroupNotificationValue(notifications: Array<StatusBarNotification>) {
        notifications.firstOrNull { isCurrentGroupNotification(it) }?.let { statusBarNotification ->
            updateGroupNotification(
                NotificationNotifyData.Default(
                    statusBarNotification.id,
                    NotificationCompat.Builder(getAppContext(), statusBarNotification.notification)
                ),
                notify = false
            )
        }
    }

    private fun fillNotificationsList(notifications: Array<StatusBarNotification>) {
        notifications.forEach { systemNotification ->
            val rawNotification = systemNotification.notification
            val systemTag = systemNotification.tag
            val systemChannelId = rawNotification.channelId

            // The tag becomes tagId, which every lookup by chat or call id uses, so untagged
            // entries cannot be tracked.
            if (systemTag.isNullOrEmpty() || systemChannelId.isNullOrEmpty()) return@forEach

            val mappedBuilder = NotificationCompat.Builder(getAppContext(), rawNotification)
            // Notifications without a MessagingStyle are skipped, because Styled entries need one
            // for reply and message-id handling.
            val parsedStyle = MessagingStyle.extractMessagingStyleFromNotification(rawNotification)
                    as? MessagingStyle ?: return@forEach

            // Chat channels and the missed call channel
            val isChat = setOf("145", "146", "147", "158").any { systemChannelId.equals(it) }
            val isCall = systemChannelId.equals("144")

            mappedBuilder.setStyle(parsedStyle)
            // The rebuilt builder moves to channel "158" whatever its source channel was; isChat
            // and isCall were already read from the original channel.
            mappedBuilder.setChannelId("158")

            val styledData = NotificationNotifyData.Styled(
                systemNotification.id,
                mappedBuilder,
                systemTag,
                parsedStyle,
                isChat
            )

            // Entries on any other channel are dropped, and restored entries are not posted again
            // (notify = false).
            when {
                isChat -> addChatNotification(styledData, false)
                isCall -> addMissedCallNotification(styledData, false)
            }
        }
    }

    /**
     * The first call for a chat parses the stored string, so "a,b" becomes {a, b} and a missing
     * key gives an empty set. Later calls return the same cached set, which callers mutate in
     * place.
     */
    private fun getCancelledList(chatId: String): LinkedHashSet<String> {
        return cancelledIdsCache.getOrPut(chatId) {
            canceledIdsPrefs.getString(chatId, "")
                .orEmpty()
                .split(",")
                .filter { it.isNotEmpty() }
                .toCollection(LinkedHashSet())
        }
    }

    private fun isCurrentGroupNotification(notification: StatusBarNotification): Boolean {
        // Matches only a summary notification in the chats-and-calls group, not its children.
        val isGroup = (notification.notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0
        return isGroup && notification.notification.group == "NOTIFICATION_GROUP_CHATS_AND_CALLS"
    }

    private fun saveRemovedMessagesIds(chatId: String) {
        // Ids for which isSpecialId is true are skipped entirely.
        if (!chatId.isSpecialId()) {
            val styledData = chatsNotification.firstOrNull { chatId == it.tagId } ?: return
            val messages = styledData.messagingStyle.getMessages()

            if (messages.isNotEmpty()) {
                val cancelledList = getCancelledList(chatId)

                var changed = false
                for (message in messages) {
                    val msgId = message.getExtras()
                        .getString("NOTIFICATION_MESSAGE_ID", "")
                    if (canSaveCancelled(msgId, cancelledList)) {
                        cancelledList.add(msgId)
                        changed = true
                    }
                }

                // Writes preferences only when at least one new id was added.
                if (changed) {
                    syncCancelledIdsWithPrefs(chatId, cancelledList)
                }
            }
        }
    }

    private fun syncCancelledIdsWithPrefs(chatId: String, cancelledList: LinkedHashSet<String>) {
        // Keep only the newest ids per chat
        val trimmedList = if (cancelledList.size > MAX_CANCELED_IDS_PER_CHAT) {
            val recent = cancelledList.toList().takeLast(MAX_CANCELED_IDS_PER_CHAT)
            cancelledList.clear()
            cancelledList.addAll(recent)
            recent
        } else {
            cancelledList.toList()
        }

        // commit = false uses apply, so the write happens asynchronously.
        canceledIdsPrefs.edit(commit = false) {
            putString(chatId, trimmedList.joinToString(","))
        }
    }

    /**
     * Stores the value even when it is null; the channel is forced to "158" only when the
     * notification is posted.
     */
    private fun updateGroupNotification(
        notification: NotificationNotifyData?,
        notify: Boolean = true
    ) {
        groupNotification = notification
        if (notify && notification != null) {
            notification.builder.setChannelId("158")
            notifyNotification(notification)
        }
    }

    /**
     * There is no dedup by tag, and the summary check runs even when notify is false, as it does
     * during a restore.
     */
    fun addChatNotification(data: NotificationNotifyData.Styled, notify: Boolean = true) {
        missedChatsNotifications.add(data)

        if (notify) {
            notifyChatNotification(data)
            AppLogger.i("NotificationsInfo", "Chat notification created, chat id: ${data.tagId}")
        }
        addGroupNotification()
    }

    fun addConfRequestNotification(data: NotificationNotifyData) {
        confRequestNotification = data
        notifyNotification(data)
    }

    fun addMissedCallNotification(data: NotificationNotifyData.Styled, notify: Boolean = true) {
        missedCallsNotifications.add(data)

        if (notify) {
            notifyNotification(data)
            AppLogger.i("NotificationsInfo", "Missed call notification created, call id: ${data.tagId}")
        }
        addGroupNotification()
    }

    /**
     * Clears the in-memory state, the id cache and every stored id list, then cancels all
     * notifications.
     */
    fun clearAllNotifications() {
        AppLogger.i("NotificationsInfo", "Clearing all tracked notifications (logout)")

        missedChatsNotifications.clear()
        missedCallsNotifications.clear()
        confRequestNotification = null
        groupNotification = null

        cancelledIdsCache.clear()
        canceledIdsPrefs.edit(commit = false) { clear() }

        cancelAllNotifications()
    }

    fun clearConfRequestNotification() {
        confRequestNotification?.let { notification ->
            cancelNotification(notification)
            confRequestNotification = null
        }
    }

    /**
     * Removes only the first chat entry (isChat true) and the first call entry (isChat false) with
     * this tag. Ids are saved before the chat is removed because saveRemovedMessagesIds finds it
     * in the list, and they are not saved while the app is locked.
     */
    fun clearRemovedNotifications(tagId: String) {
        chatsNotification.firstOrNull { it.tagId == tagId && it.isChat }?.let { styled ->
            if (!PreferencesManager.getInstance().isAppLocked) {
                saveRemovedMessagesIds(styled.tagId)
            }
            missedChatsNotifications.remove(styled)
            cancelNotification(styled)
            AppLogger.i("NotificationsInfo", "Chat notification cancel, chat id: ${styled.tagId}")
        }

        missedCallsNotification.firstOrNull { it.tagId == tagId && !it.isChat }?.let { styled ->
            missedCallsNotifications.remove(styled)
            cancelNotification(styled)
            AppLogger.i("NotificationsInfo", "Missed call notification cancel, call id: ${styled.tagId}")
        }

        clearGroupNotification()
    }

    /**
     * An empty id is never reported as removed.
     */
    fun messageIsRemoved(chatId: String, messageId: String): Boolean {
        if (messageId.isEmpty()) return false
        return getCancelledList(chatId).contains(messageId)
    }

    /**
     * A reply is detected when any message's person key starts with "my_person_key". With clear
     * set, that chat is removed through clearRemovedNotifications.
     */
    fun notificationHasReply(styled: NotificationNotifyData.Styled, clear: Boolean): Boolean {
        val messages = styled.messagingStyle.getMessages()
        val hasReply = messages.isNotEmpty() && messages.any { message ->
            message.getPerson()?.getKey()?.startsWith("my_person_key") == true
        }

        if (hasReply && clear) {
            clearRemovedNotifications(styled.tagId)
        }

        return hasReply
    }

    /**
     * Single-message variant: the id is written to preferences straight away if it passes
     * canSaveCancelled.
     */
    fun saveRemovedMessageId(chatId: String, message: MessagingStyle.Message) {
        val messageId = message.getExtras()
            .getString("NOTIFICATION_MESSAGE_ID", "")

        val cancelledList = getCancelledList(chatId)

        if (canSaveCancelled(messageId, cancelledList)) {
            cancelledList.add(messageId)
            syncCancelledIdsWithPrefs(chatId, cancelledList)
        }
    }

    /**
     * Runs only when both lists are empty, so it never adds duplicates to existing entries.
     */
    fun startFillNotificationData() {
        if (chatsNotification.isEmpty() && missedCallsNotification.isEmpty()) {
            AppLogger.i("NotificationsInfo", "Starting to restore active notifications from system")
            val manager = getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val activeNotifications = manager.activeNotifications

            // The group is filled first so the summary checks during fillNotificationsList see the
            // existing summary.
            fillGroupNotificationValue(activeNotifications)
            fillNotificationsList(activeNotifications)
        }
    }
}
