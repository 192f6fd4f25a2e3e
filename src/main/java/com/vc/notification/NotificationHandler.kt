/*
 * Turns notification requests from app components and from EventBus events into changes to the
 * notification data held in NotificationStateManager. Events are filtered by device mode, user
 * settings and chat state before anything is shown. Most changes are wrapped as suspend lambdas,
 * put on an unlimited channel, and run one at a time by a single worker coroutine on the IO
 * dispatcher, so edits to the shared notification lists happen in arrival order. startManager must
 * run first: it starts the worker, loads preferences and the TV and SDK flags, and then registers
 * for events. stopManager cancels pending delayed jobs and unregisters from EventBus.
 */
package com.vc.notification

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build

import androidx.preference.PreferenceManager

import com.vc.app.App
import com.vc.data.chat.VisibleChatsHolder
import com.vc.data.contacts.FullStatus
import com.vc.data.contacts.MyProfile
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventAppIsLocked
import com.vc.events.EventCallRead
import com.vc.events.EventChangeUnreadCounter
import com.vc.events.EventConferenceChangeRoleRequest
import com.vc.events.EventConferenceRoleOffer
import com.vc.events.EventEnableNotificationSounds
import com.vc.events.EventLoggedOut
import com.vc.events.EventRequestInvite
import com.vc.events.chat.EventOnChatDeleted
import com.vc.events.chat.EventOnMessageDelivered
import com.vc.events.chat.EventOnMessageEdited
import com.vc.events.chat.EventOnMessageReceived
import com.vc.events.chat.EventOnMessageRemoved
import com.vc.events.chat.EventOnNewMessageReceived
import com.vc.events.chat.EventOnUnreadCountUpdated
import com.vc.events.chat.EventSyncChatStateChange
import com.vc.events.system.EventCloseApp
import com.vc.gui.activities.Call
import com.vc.interfaces.INotificationHandler
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import com.vc.notification.data.NotificationCallData
import com.vc.notification.data.NotificationMessageData
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.data.NotificationSpecialData
import com.vc.notification.factory.getAppContext
import com.vc.notification.factory.getJniChatManager
import com.vc.notification.factory.generateNotificationId
import com.vc.notification.factory.isSpecialId
import com.vc.notification.factory.call.createCallNotifyData
import com.vc.notification.factory.call.createConfRequestData
import com.vc.notification.factory.call.createMissedCallNotifyData
import com.vc.notification.factory.call.updateMissedCallNotification
import com.vc.notification.factory.chat.createChatNotifyData
import com.vc.notification.factory.chat.createLocalMessageData
import com.vc.notification.factory.chat.updateChatNotification
import com.vc.notification.factory.chat.updateLockedChatNotification
import com.vc.notification.factory.chat.updateReadChatNotification
import com.vc.notification.factory.chat.updateRepliedChatNotification
import com.vc.notification.factory.chat.updateSyncedChatNotifications
import com.vc.notification.factory.chat.updateUnreadChatCounter
import com.vc.notification.factory.specail.createCrashNotifyData
import com.vc.notification.factory.specail.createFileTransferNotifyData
import com.vc.utils.ConfigurationHelper
import com.vc.utils.log.AppLogger

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException

import android.util.Log
import androidx.core.content.ContextCompat
import kotlinx.coroutines.SupervisorJob
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.Dispatchers

class NotificationHandler : INotificationHandler {
    companion object {
        const val TAG_NOTIFICATIONS_INFO = "NotificationsInfo"
        private const val CHAT_SYNC_LOGS_PREFIX = "Chats sync. Sync chat"
        /**
         * Thirty seconds, in milliseconds, that a conference request notification stays before it
         * is removed.
         */
        private const val DELAY_CONF_REQUEST_NOTIFICATION_CANCEL = 30 * 1000L
        const val START_FOREGROUND_ACTIONS_DELAY = 1000L
        const val NOTIFY_DEBOUNCE_DELAY = 500L
        /**
         * Kept in the companion, so all instances share this scope and nothing here cancels it.
         * With SupervisorJob, a failed child coroutine does not cancel its siblings or the worker.
         */
        val notificationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        /**
         * Delayed jobs keyed by string. The map is concurrent because jobs may be added from
         * several threads. stopManager cancels every job and empties the map.
         */
        val delayNotifyJobs = ConcurrentHashMap<String, Job>()
    }

    /**
     * Holds the single consumer of taskChannel, so startNotificationWorker can tell whether one is
     * already running.
     */
    private var workerJob: Job? = null
    /**
     * Unlimited capacity lets trySend always accept a task at once, so callers never block on a
     * busy worker.
     */
    private val taskChannel = Channel<suspend () -> Unit>(Channel.UNLIMITED)
    /**
     * Reading this before startManager assigns it throws IllegalStateException. submitToWorker
     * reads it on every call, so queued handlers fail until the manager has started.
     */
    private var isTV: Boolean by Delegates.notNull()
    private var isSDK: Boolean by Delegates.notNull()
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var preferencesManager: PreferencesManager
    /**
     * Minus one means no conference request notification id has been assigned yet. The id is
     * assigned when a request notification is created.
     */
    internal var confRequestNotificationId = -1

    override fun configureManager() {
        AppLogger.i(TAG_NOTIFICATIONS_INFO, "Configure notification handler")
    }

    override fun startManager() {
        AppLogger.i(TAG_NOTIFICATIONS_INFO, "Start notification handler")
        // The worker starts before any state is loaded. Submissions only happen after
        // registration, which is the last step, so the worker is never handed tasks that read
        // unset fields.
        startNotificationWorker()
        preferencesManager = PreferencesManager.getInstance()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getAppContext())
        NotificationStateManager.startFillNotificationData()
        isTV = ConfigurationHelper.isAndroidTvMode()
        isSDK = VCEngine.getConfig().isSDK
        // Registration comes last because sticky subscribers receive the latest stored events at
        // once during register(), and those handlers read the flags and preferences set above.
        // EventBus throws if an object registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun stopManager() {
        AppLogger.i(TAG_NOTIFICATIONS_INFO, "Stop notification handler")
        // Cancels pending delayed jobs so none of them fires after stop.
        delayNotifyJobs.values.forEach { job -> job.cancel() }
        delayNotifyJobs.clear()
        // The worker coroutine is not stopped here. A later startManager finds it still active and
        // reuses it.
        EventBus.getDefault().unregister(this)
    }

    override fun handleCallMissedNotification(notificationCallData: NotificationCallData.MissedCall) {
        // Passing true means the task is dropped when the user has turned notifications off.
        submitToWorker(true) {
            Log.i(
                TAG_NOTIFICATIONS_INFO,
                "Handling missed call notification from: " + notificationCallData.senderId
            )
            // Missed calls are keyed by sender. A second missed call from the same sender updates
            // that sender's entry instead of adding another.
            val fullNotifyData = NotificationStateManager.missedCallsNotification
                .find { item -> item.tagId == notificationCallData.senderId }
            if (fullNotifyData != null) {
                AppLogger.i(
                    TAG_NOTIFICATIONS_INFO,
                    "Updating existing missed call notification for: ${notificationCallData.senderId}"
                )
                updateMissedCallNotification(fullNotifyData)
            } else {
                Log.i(
                    TAG_NOTIFICATIONS_INFO,
                    "Creating new missed call notification for: " + notificationCallData.senderId
                )
                NotificationStateManager.addMissedCallNotification(
                    createMissedCallNotifyData(notificationCallData)
                )
            }
        }
    }

    override fun handleCallNotification(
        notificationId: Int,
        notificationDataModel: NotificationCallData,
        notifyCallback: (NotificationNotifyData.Default) -> Unit
    ) {
        // In SDK mode the callback is never invoked, so the caller gets no notification data.
        if (isSDK) return
        AppLogger.i(
            TAG_NOTIFICATIONS_INFO,
            "Handling incoming call notification. ID: $notificationId"
        )
        // Runs on the caller's thread without queueing, so incoming calls are not delayed behind
        // queued chat work.
        notifyCallback(createCallNotifyData(notificationId, notificationDataModel))
    }

    override fun handleChatMessageNotification(notificationMessageData: NotificationMessageData) {
        submitToWorker(true) {
            AppLogger.i(
                TAG_NOTIFICATIONS_INFO,
                "Handling chat message notification. Chat: ${notificationMessageData.chatId}, Msg: ${notificationMessageData.messageId}"
            )
            // The removed check runs before any lookup, so a removed message in a normal chat
            // cannot update or create a notification.
            val messageWasRemoved = NotificationStateManager.messageIsRemoved(
                notificationMessageData.chatId,
                notificationMessageData.messageId
            )
            // Chats with special ids are notified even when the removed check says the message was
            // removed.
            if (!notificationMessageData.chatId.isSpecialId() && messageWasRemoved) {
                AppLogger.i(
                    TAG_NOTIFICATIONS_INFO,
                    "Message ${notificationMessageData.messageId} in chat ${notificationMessageData.chatId} was removed, skipping notification"
                )
                return@submitToWorker
            }
            // While a locked entry exists, messages from every chat fold into it. Per-chat entries
            // are not touched until it is gone.
            val lockedNotifyData = NotificationStateManager.chatsNotification.find { it.tagId == "locked_id" }
            if (lockedNotifyData != null) {
                AppLogger.i(
                    TAG_NOTIFICATIONS_INFO,
                    "Updating locked chat notification for: ${notificationMessageData.chatId}"
                )
                updateLockedChatNotification(lockedNotifyData, notificationMessageData)
                return@submitToWorker
            }
            // Notifications that already hold a reply are not extended
            val fullNotifyData = NotificationStateManager.chatsNotification.find {
                it.tagId == notificationMessageData.chatId &&
                        !NotificationStateManager.notificationHasReply(it, true)
            }
            // If the only entry for this chat already holds a reply, nothing matches, and the code
            // below adds a second entry for the chat.
            if (fullNotifyData != null) {
                AppLogger.i(
                    TAG_NOTIFICATIONS_INFO,
                    "Updating existing chat notification for: ${notificationMessageData.chatId}"
                )
                updateChatNotification(fullNotifyData, notificationMessageData)
                return@submitToWorker
            }
            Log.i(
                TAG_NOTIFICATIONS_INFO,
                "Adding new chat notification for: " + notificationMessageData.chatId
            )
            NotificationStateManager.addChatNotification(createChatNotifyData(notificationMessageData))
        }
    }

    override fun handleFileTransferNotification(
        transferId: Int,
        fileTransferData: NotificationSpecialData.FileTransfer,
        notifyCallback: (NotificationNotifyData.Default) -> Unit
    ) {
        // On TV or in SDK mode the callback is skipped, so no file transfer notification is
        // produced.
        if (isTV || isSDK) return
        notifyCallback(createFileTransferNotifyData(transferId, fileTransferData))
    }

    override fun handleCrashNotification(
        crashId: Int,
        crashData: NotificationSpecialData.Crash
    ) {
        if (isTV || isSDK) return
        // Unlike file transfers, the crash data is shown here directly instead of being handed
        // back through a callback.
        notifyNotification(createCrashNotifyData(crashId, crashData))
    }

    override fun handleDeletedChatMessages(chatId: String, messageId: String) {
        // The data carries only the two ids, so it goes through the same removed, locked and
        // per-chat steps as a new message.
        handleChatMessageNotification(
            NotificationMessageData(chatId = chatId, messageId = messageId)
        )
    }

    override fun handleReadChatMessages(chatId: String, readTimeStamp: Long, unreadCount: Int) {
        // Called without the notifications-off check, so read state still updates entries that are
        // already shown when notifications are disabled.
        submitToWorker {
            AppLogger.i(
                TAG_NOTIFICATIONS_INFO,
                "Handling read messages for chat: $chatId, unreadCount: $unreadCount"
            )
            // A locked entry matches any chat id. Whichever matching entry comes first in the list
            // gets the read update.
            val chatNotification = NotificationStateManager.chatsNotification.find {
                it.tagId == "locked_id" || it.tagId == chatId
            }
            if (chatNotification != null) {
                updateReadChatNotification(chatNotification, chatId, readTimeStamp, unreadCount)
            }
        }
    }

    override fun notificationAllowed(): Boolean {
        val context = getAppContext()
        // From API 33, posting needs the POST_NOTIFICATIONS runtime permission. Below that, only
        // the app-level enabled setting is checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionCheck = ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            )
            permissionCheck == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }

    override fun removeConfRequestNotification(deleteDelay: Boolean) {
        // The delay runs outside the worker, so tasks queued meanwhile are not held up.
        if (deleteDelay) {
            // After the delay, the coroutine calls this method again with false, which queues the
            // actual removal.
            notificationScope.launch {
                delay(DELAY_CONF_REQUEST_NOTIFICATION_CANCEL)
                removeConfRequestNotification(false)
            }
            return
        }
        submitToWorker {
            // Clearing only happens once an id has been assigned. The id is not reset afterwards,
            // so later calls still pass this check.
            if (confRequestNotificationId != -1) {
                NotificationStateManager.clearConfRequestNotification()
            }
        }
    }

    override fun removeNotification(tagId: String) {
        submitToWorker {
            Log.i(TAG_NOTIFICATIONS_INFO, "Removing notification with tagId: " + tagId)
            NotificationStateManager.clearRemovedNotifications(tagId)
        }
    }

    /**
     * Decides whether a chat item should produce a notification and, if so, passes it to
     * handleChatMessageNotification. Edited messages are also limited to messages that are already
     * on screen.
     */
    private fun addMessageWithLocalRules(
        chatItem: JniChatItem,
        shouldUpdateEditedNotification: Boolean = false
    ) {
        val chatId = chatItem.chatId
        // Items for chats that no longer exist are dropped before any other check.
        if (!ChatManagerHelper.isChatExist(chatId)) {
            Log.i(TAG_NOTIFICATIONS_INFO, "Notification blocked: chat not exist: " + chatId)
            return
        }
        val isInfoAction = ChatManagerHelper.isInfoActionItem(chatItem)
        val mutedChat = ChatManagerHelper.isMuteChatNotification(chatId)
        val mentionsOnly = ChatManagerHelper.isOnlyMentionsMute(chatId)
        val chatIsVisible = VisibleChatsHolder.getInstance().chatIsVisible(chatId)
        // Mentions are only looked up for chats muted to mentions only. For other chats hasMention
        // stays false.
        val hasMention = mentionsOnly && JniChatManager.GetInstance().HasMention(chatItem)
        val chatArchived = getJniChatManager().IsChatArchived(chatId)
        val isDnd = MyProfile.GetContact().GetFullStatus().GetMyFullCombinedStatus() ==
                FullStatus.CombinedStatus.DND
        // Muted or archived chats stay silent unless mentioned; DND silences every chat
        val skipNotification = hasMention.not() && (mutedChat || chatArchived) || isDnd
        val messageIsMy = chatItem.isMy
        // Own messages, info actions and the chat currently on screen never notify, whatever the
        // mute settings.
        if (messageIsMy || isInfoAction || chatIsVisible || skipNotification) {
            AppLogger.i(
                TAG_NOTIFICATIONS_INFO,
                "Notification blocked: visible=$chatIsVisible, info=$isInfoAction, my=$messageIsMy," +
                        " muted=$skipNotification, chatId=$chatId"
            )
            return
        }
        // An edit only refreshes a notification that already shows that message id; it never
        // creates one.
        if (shouldUpdateEditedNotification) {
            val messageId = chatItem.id
            if (!chatId.hasEditedMessage(messageId)) {
                AppLogger.i(
                    TAG_NOTIFICATIONS_INFO,
                    "Notification edit blocked, there is no editable notification for: $chatId"
                )
                return
            }
        }
        AppLogger.i(
            TAG_NOTIFICATIONS_INFO,
            "Notification allowed for message in chat: $chatId"
        )
        handleChatMessageNotification(createLocalMessageData(chatItem))
    }

    /**
     * Receiver is a chat id. Returns false when that chat has no notification entry.
     */
    private fun String.hasEditedMessage(messageId: String): Boolean {
        val notifyData = NotificationStateManager.chatsNotification.find { this == it.tagId }
            ?: return false
        // Each shown message keeps its id in the extras bundle
        return notifyData.messagingStyle.messages.find {
            messageId == it.extras.getString("NOTIFICATION_MESSAGE_ID", "")
        } != null
    }

    private fun handleConfRequestNotification(requestType: Int, peerId: String) {
        submitToWorker(true) {
            // Nothing is posted while the app is visible.
            if (!VCEngine.appInfo().checkAppIsVisible()) {
                AppLogger.i(
                    TAG_NOTIFICATIONS_INFO,
                    "Handling conference request notification. Type: $requestType, Peer: $peerId"
                )
                // Each request gets a fresh id, replacing the previous one, so the later clear
                // acts on whichever request came last.
                confRequestNotificationId = generateNotificationId()
                NotificationStateManager.addConfRequestNotification(
                    createCallNotifyData(confRequestNotificationId, createConfRequestData(peerId, requestType))
                )
                // Schedules the thirty-second removal right after the notification is added.
                removeConfRequestNotification(true)
            }
        }
    }

    private fun handleChatMessageDelivered(chatId: String, messageId: String) {
        // Passing false means delivery updates still run when notifications are off.
        submitToWorker(false) {
            val notifyData = NotificationStateManager.chatsNotification.firstOrNull {
                it.tagId == chatId
            }
            if (notifyData != null) {
                // Only the first entry for the chat is updated, using the delivered message id.
                updateRepliedChatNotification(notifyData, messageId)
            }
        }
    }

    /**
     * For each non-special chat entry, requests that chat's items, as many as the entry currently
     * shows. handleSyncChatNotification refreshes the entry when sync finishes.
     */
    internal fun forceSyncChatNotification() {
        NotificationStateManager.chatsNotification.filter { !it.tagId.isSpecialId() }
            .forEach { item ->
                ChatManagerHelper.GetItems(item.tagId, "", item.messagingStyle.messages.size, false)
                Log.i(TAG_NOTIFICATIONS_INFO, "Chats sync. Sync chat forced: " + item.tagId)
            }
    }

    internal fun handleSyncChatNotification(chatId: String) {
        Log.i(TAG_NOTIFICATIONS_INFO, "Chats sync. Sync chat finished: " + chatId)
        val notifyData = NotificationStateManager.chatsNotification.find { it.tagId == chatId }
        if (notifyData != null) {
            AppLogger.i(
                TAG_NOTIFICATIONS_INFO,
                "Chats sync. Sync chat: ${notifyData.tagId} has notifications, size: ${notifyData.messagingStyle.messages.size}"
            )
            // Entries holding a reply are left as they are, as in the message path.
            if (NotificationStateManager.notificationHasReply(notifyData, true).not()) {
                updateSyncedChatNotifications(notifyData)
            }
        }
    }

    /**
     * Sticky subscribers also receive the last posted event of this type at registration.
     */
    @Subscribe(sticky = true)
    fun onMessageReceived(event: EventOnMessageReceived) {
        addMessageWithLocalRules(event.jniChatItem)
    }

    @Subscribe(sticky = true)
    fun onChatDeleted(event: EventOnChatDeleted) {
        removeNotification(event.chatId)
    }

    @Subscribe(sticky = true)
    fun onChangeUnreadCounter(event: EventChangeUnreadCounter) {
        // Runs on the posting thread without queueing, updating every chat entry's counter.
        NotificationStateManager.chatsNotification.forEach(::updateUnreadChatCounter)
    }

    @Subscribe(sticky = true)
    fun onMessageRemoved(event: EventOnMessageRemoved) {
        val item = ChatManagerHelper.getItem(event.chatId, event.msgId)
        // Only removals of other people's messages reach the notification path. Unknown items are
        // ignored.
        if (item != null && !item.isMy) {
            handleDeletedChatMessages(event.chatId, event.msgId)
        }
    }

    @Subscribe(sticky = true)
    fun onMessageEdited(event: EventOnMessageEdited) {
        addMessageWithLocalRules(event.chatItem, true)
    }

    @Subscribe
    fun onLoggedOut(event: EventLoggedOut) {
        // An empty LastId is ignored. Notifications are cleared only when auto-login is off.
        if (event.LastId.isEmpty()) return
        if (!event.EnableAutoLogin) {
            NotificationStateManager.clearAllNotifications()
        }
    }

    @Subscribe(sticky = true)
    fun onNewMessageReceived(event: EventOnNewMessageReceived) {
        addMessageWithLocalRules(event.jniChatItem)
    }

    @Subscribe(sticky = true)
    fun onMessageDelivered(event: EventOnMessageDelivered) {
        val chatId = event.chatId
        val messageId = event.msgId
        if (chatId.isNotEmpty() && messageId.isNotEmpty()) {
            handleChatMessageDelivered(chatId, messageId)
        }
    }

    @Subscribe(sticky = true)
    fun onUnreadCountUpdated(event: EventOnUnreadCountUpdated) {
        AppLogger.i(
            TAG_NOTIFICATIONS_INFO,
            "Event: Unread count updated. Chat: ${event.chatId}, count: ${event.unreadCount}"
        )
        // Passes zero as the read timestamp, since this event carries only a count.
        handleReadChatMessages(event.chatId, 0L, event.unreadCount)
        // When the app is hidden and no work is in progress, a close request is posted after the
        // counter update.
        if (VCEngine.appInfo().checkAppIsVisible().not()) {
            if (App.workInProcess().not()) {
                EventBus.getDefault().post(EventCloseApp(false))
            }
        }
    }

    @Subscribe(sticky = true)
    fun onConferenceChangeRoleRequest(event: EventConferenceChangeRoleRequest) {
        handleConfRequestNotification(
            Call.NotificationType.ROLE_REQUEST.ordinal,
            event.info.GetRealId()
        )
    }

    @Subscribe(sticky = true)
    fun onConferenceRoleOffer(event: EventConferenceRoleOffer) {
        confRequestNotificationId = generateNotificationId()
        handleConfRequestNotification(
            Call.NotificationType.ROLE_INVITATION.ordinal,
            event.info.GetRealId()
        )
    }

    @Subscribe(sticky = true)
    fun onCallRead(event: EventCallRead) {
        val m_item = event.item
        val callInfo = m_item.getCallInfo()
        var callId: String? = null
        if (callInfo != null) {
            // Peer-to-peer calls are tagged by peer id. Conference calls are tagged by a fixed
            // prefix plus the conference id.
            callId = if (callInfo.isP2P) {
                callInfo.peerId
            } else {
                "\\c\\" + callInfo.m_conferenceId
            }
        }
        if (callId == null) {
            val peerId = m_item.getPeerId()
            // An empty peer id becomes null, so nothing is removed.
            callId = peerId.ifEmpty { null }
        }
        if (callId != null) {
            removeNotification(callId)
        }
    }

    @Subscribe(sticky = true)
    fun onRequestInvite(event: EventRequestInvite) {
        handleConfRequestNotification(
            Call.NotificationType.ENTRY_REQUEST.ordinal,
            event.Info.GetRealId()
        )
    }

    @Subscribe
    @Throws(JSONException::class)
    fun onAppIsLocked(event: EventAppIsLocked) = updateNotificationLockState(event.isLocked)

    @Subscribe
    fun onEnableNotificationSounds(event: EventEnableNotificationSounds) {
        // The sound flag is written directly, not through the worker.
        NotificationStateManager.notificationSoundsEnable = event.enable }

    @Subscribe(sticky = true)
    fun onSyncChatStateChange(event: EventSyncChatStateChange) {
        // Acts only when a sync has just stopped and the app is visible.
        if (event.syncRunning.not() && VCEngine.appInfo().checkAppIsVisible()) {
            val syncChatId = event.chatId
            submitToWorker {
                // An empty chat id triggers a resync of all normal chat entries instead of a
                // single chat.
                if (syncChatId.isNotEmpty()) {
                    handleSyncChatNotification(syncChatId)
                } else {
                    forceSyncChatNotification()
                }
            }
        }
    }

    private fun submitToWorker(
        shouldCheckNotificationsOff: Boolean = false,
        block: suspend () -> Unit
    ) {
        // On TV or in SDK mode every task is dropped silently.
        if (!isTV && !isSDK) {
            if (shouldCheckNotificationsOff && preferencesManager.notificationsAreOff()) {
                return
            }
            // Each submission is queued at once, so tasks run in arrival order.
            taskChannel.trySend(block)
        }
    }

    // Runs queued tasks one after another; a failing task does not stop the worker
    private fun startNotificationWorker() {
        // Guards against starting a second consumer, which would break arrival order.
        if (workerJob?.isActive == true) return
        workerJob = notificationScope.launch {
            // The loop suspends while the channel is empty. It ends only if the channel is closed,
            // which nothing here does.
            for (task in taskChannel) {
                try {
                    task.invoke()
                } catch (exception: Exception) {
                    AppLogger.e(TAG_NOTIFICATIONS_INFO, "Error in worker", exception)
                }
            }
        }
    }
}
