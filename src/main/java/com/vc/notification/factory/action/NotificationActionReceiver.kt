/*
 * Turns taps on notification actions into app work. onReceive switches on the intent action
 * string, reads the peer and chat ids from extras, and passes each action to the conference engine
 * proxy, the session manager, the notification handler, the event bus or the overlay manager. Chat
 * read and reply go through read and reply. Both post an app state change event first, and when
 * the app is not visible, no work is in process and the run was not forced, they hand the work to
 * the engine executor instead. Deferred work comes back through the companion helpers with
 * runResultNow set to true, so it is not deferred a second time. A deferred read also waits one
 * extra second on the engine handler.
 */
package com.vc.notification.factory.action

import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vc.app.App
import com.vc.data.enums.JniParticipantRole
import com.vc.data.enums.JniRoleInquiryAnswer
import com.vc.data.enums.RejectCause
import com.vc.intent.CustomIntent
import com.vc.events.EventFilesTransferCancel
import com.vc.events.EventStartAppStateChange
import com.vc.gui.activities.Call.NotificationType
import com.vc.gui.logic.OverlayConferenceViewManager
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.model.FutureExecutor
import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManager
import com.vc.notification.clearLockedMessages
import com.vc.notification.factory.getNotificationHandler
import com.vc.utils.chat.MessageSender
import unnamed.JniManagerProvider
import org.greenrobot.eventbus.EventBus

/**
 * Broadcast receiver for handling user actions from notifications.
 * Processes actions like chat reply, mark as read, call reject, conference requests,
 * clearing missed notifications, file transfer cancel and showing PiP.
 * Supports running operations immediately or deferring them through the engine executor.
 */
class NotificationActionReceiver : BroadcastReceiver() {

    companion object {

        /**
         * Entry point for a deferred reply; passing true makes reply skip the visibility check, so
         * the queued work runs instead of queuing itself again.
         */
        private fun replyImmediately(notificationWrapper: NotificationActionReceiver, intent: Intent) {
            notificationWrapper.reply(intent, true)
        }

        private fun readImmediately(notificationWrapper: NotificationActionReceiver, intent: Intent) {
            notificationWrapper.read(intent, true)
        }

        /**
         * Deferred read path: the executor runs this, and it waits 1000 ms on the engine handler
         * before marking the message read with runResultNow set.
         */
        private fun readDelayed(notificationWrapper: NotificationActionReceiver, intent: Intent) {
            VCEngine.getHandler().postDelayed({ readImmediately(notificationWrapper, intent) }, 1000)
        }
    }

    private fun getOverlayViewManager(): OverlayConferenceViewManager {
        return VCEngine.appInfo().getGuiHelper().getOverlayViewManager()
    }

    /**
     * Processes conference-related requests from notifications.
     * Handles ENTRY_REQUEST, RECORD_REQUEST, ROLE_REQUEST, and ROLE_INVITATION types.
     * Accepts or rejects based on accepted flag.
     */
    private fun handleConfRequest(peerId: String, type: NotificationType, accepted: Boolean) {
        // Each request type maps to its own engine call, and accepted picks the positive or
        // negative call for that type; types other than these four do nothing.
        val jniProxy = JniManagerProvider.getJniMethodConvention()
        when (type) {
            NotificationType.ENTRY_REQUEST -> {
                if (accepted) {
                    jniProxy.InvitePeer(peerId, false)
                } else {
                    jniProxy.RejectPeer(peerId, RejectCause.REJECTED_BY_PARTICIPANT)
                }
            }
            NotificationType.RECORD_REQUEST -> {
                if (accepted) {
                    jniProxy.AcceptRecordRequest(peerId)
                } else {
                    jniProxy.RejectRecordRequest(peerId)
                }
            }
            // Both role types share AnswerRole: ROLE_REQUEST answers for the podium role and
            // ROLE_INVITATION for the reporter role, and a refusal is sent as RIA_BY_PARTICIPANT.
            NotificationType.ROLE_REQUEST,
            NotificationType.ROLE_INVITATION -> {
                val role = if (type == NotificationType.ROLE_REQUEST) JniParticipantRole.PR_PODIUM else
                    JniParticipantRole.PR_REPORTER
                val answer = if (accepted) JniRoleInquiryAnswer.RIA_POSITIVE else JniRoleInquiryAnswer.RIA_BY_PARTICIPANT
                jniProxy.AnswerRole(peerId, role, answer)
            }
            else -> {}
        }
    }

    /**
     * Marks a chat message read from its notification; the chat id and the NOTIFICATION_MESSAGE_ID
     * extra must both be non-empty, otherwise only the app state event is posted.
     */
    private fun read(intent: Intent, runResultNow: Boolean = false) {
        EventBus.getDefault().post(EventStartAppStateChange())
        val chatId: String? = intent.getStringExtra(CustomIntent.EXTRA_CHAT_ID)
        val messageId = intent.getStringExtra("NOTIFICATION_MESSAGE_ID")

        if (!chatId.isNullOrEmpty() && !messageId.isNullOrEmpty()) {
            // The notification is removed at once, even when marking the message read is deferred.
            getNotificationHandler().removeNotification(chatId)
            // Defers only when the app is in the background, no work is in process and
            // runResultNow is false; the deferred run returns through readDelayed.
            if (!VCEngine.appInfo().checkAppIsVisible() && !App.workInProcess() && !runResultNow) {
                VCEngine.getExecutor().addRunnableHolder(FutureExecutor.RunnableHolder { readDelayed(this, intent) })
            } else {
                ChatManagerHelper.setReadDoneToChat(chatId, messageId)
            }
        }
    }

    /**
     * Sends the RemoteInput text as a reply to the message named by EXTRA_REPLY_MESSAGE_ID; if
     * there are no RemoteInput results or either id is missing, only the app state event is
     * posted.
     */
    private fun reply(intent: Intent, runResultNow: Boolean = false) {
        EventBus.getDefault().post(EventStartAppStateChange())
        val remoteInputBundle = RemoteInput.getResultsFromIntent(intent)
        if (remoteInputBundle != null) {
            // A missing reply key yields an empty string, not null.
            val content = remoteInputBundle.getString("EXTRA_TEXT_REPLY", "")
            val chatId: String? = intent.getStringExtra(CustomIntent.EXTRA_CHAT_ID)
            val messageId = intent.getStringExtra("EXTRA_REPLY_MESSAGE_ID")
            if (!chatId.isNullOrEmpty() && !messageId.isNullOrEmpty()) {
                // Same deferral rule as read, but the queued reply runs through replyImmediately
                // with no added delay.
                if (!VCEngine.appInfo().checkAppIsVisible() && !App.workInProcess() && !runResultNow) {
                    VCEngine.getExecutor().addRunnableHolder(FutureExecutor.RunnableHolder { replyImmediately(this, intent) })
                } else {
                    // The original message is looked up so its text can be quoted; if it is no
                    // longer found, the reply is dropped.
                    val messageToReply = ChatManagerHelper.getItem(chatId, messageId)
                    if (messageToReply != null) {
                        MessageSender.replyToMessage(chatId, messageId, content, messageToReply.text, false)
                    }
                }
            }
        }
    }
    
    /**
     * A null action is ignored, as is any action string not handled below.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        action?.let {
            val peerId = intent.getStringExtra(CustomIntent.EXTRA_PEER_ID)
            val chatId: String? = intent.getStringExtra(CustomIntent.EXTRA_CHAT_ID)
            when (action) {
                "REJECT_REQUEST",
                "ACCEPT_REQUEST" -> {
                    // The int extra is a NotificationType ordinal, default 0, and indexes entries
                    // directly, so the value of ENTRY_REQUEST.ordinal selects the entry-request
                    // branch.
                    val requestType: Int = intent.getIntExtra("EXTRA_REQUEST_TYPE", 0)
                    val accepted = action == "ACCEPT_REQUEST"
                    peerId?.let {
                        handleConfRequest(it, NotificationType.entries[requestType], accepted)
                    }
                    // The conference request notification is removed whether or not a peer id was
                    // present.
                    getNotificationHandler().removeConfRequestNotification(false)
                }
                "MISSED_CALL_CLEAR",
                "MISSED_CHAT_CLEAR" -> {
                    // Missed call notifications are keyed by the peer id, and missed chat
                    // notifications by the chat id.
                    val id = if (action == "MISSED_CALL_CLEAR") {
                        peerId
                    } else {
                        chatId
                    }
                    id?.let {
                        getNotificationHandler().removeNotification(it)
                        // For the locked_id entry, the locked messages are cleared as well as the
                        // notification.
                        if (it == "locked_id") {
                            clearLockedMessages()
                        }
                    }
                }
                "CHAT_READ" -> {
                    read(intent)
                }
                "FILE_TRANSFER_CANCEL" -> {
                    // Without the extra, the cancel is treated as a download.
                    val isDownload: Boolean = intent.getBooleanExtra("EXTRA_IS_DOWNLOAD_TRANSFER", true)
                    EventBus.getDefault().post(EventFilesTransferCancel(isDownload))
                }
                "CALL_REJECT" -> {
                    SessionManager.hangupCurrentSession()
                }
                "INCOMING_CALL_REJECT" -> {
                    // No reject is sent without a peer id.
                    peerId?.let {
                        SessionManager.rejectInvite(it)
                    }
                }
                "SHOW_PIP" -> {
                    // Show PiP view
                    getOverlayViewManager().showAndSaveOverlay()
                }
                "CHAT_REPLY" -> {
                    reply(intent)
                }
            }
        }
    }
}
