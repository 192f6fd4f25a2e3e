/*
 * Handles notification action broadcasts by dispatching on the intent action string. Conference
 * request answers go to the convention object from getConvention, a call reject hangs up through
 * the session manager, clear actions remove stored notifications, and other actions are posted as
 * EventBus events. A chat reply reads the typed text from the remote input, looks up the
 * replied-to message, and sends a reply; if that message is not found, one retry is queued on the
 * engine executor. Managers are looked up through VCEngine on each access. Unknown actions are
 * ignored.
 */
package com.vc.receivers

import unnamed.JniManagerProvider.getConvention
import org.greenrobot.eventbus.EventBus
import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vc.app.App
import com.vc.data.enums.JniParticipantRole
import com.vc.data.enums.JniRoleInquiryAnswer
import com.vc.data.enums.RejectCause
import com.vc.intent.CustomIntent
import com.vc.events.EventDeclineNotificationCall
import com.vc.events.EventFilesTransferCancel
import com.vc.events.EventStartAppStateChange
import com.vc.gui.activities.Call
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.interfaces.INotificationsStorage
import com.vc.model.FutureExecutor
import com.vc.model.NotifyHelper
import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManager
import com.vc.utils.chat.MessageSender
import com.vc.utils.log.AppLogger

class NotificationActionReceiver : BroadcastReceiver() {

    /**
     * A null id is logged and then ignored; otherwise the chat flag is passed through to the
     * storage with the id.
     */
    private fun clearNotification(id: String?, isChat: Boolean) {
        AppLogger.i(TAG, "clearNotification $id, is chat - $isChat")
        if (id == null) return

        notificationsStorage.removeNotification(id, isChat)
    }

    // handle request from user.
    private fun handleConfRequest(peerId: String, type: Call.NotificationType, accept: Boolean) {
        val convention = getConvention()
        when (type) {
            // Accepting an entry request invites the peer with false as the second argument;
            // declining rejects it with REJECTED_BY_PARTICIPANT.
            Call.NotificationType.ENTRY_REQUEST -> {
                if (accept)
                    convention.InvitePeer(peerId, false)
                else
                    convention.RejectPeer(peerId, RejectCause.REJECTED_BY_PARTICIPANT)
            }

            // Both role types answer through AnswerRole: ROLE_REQUEST answers for the podium role
            // and ROLE_INVITATION for the reporter role, with RIA_BY_PARTICIPANT sent on decline.
            Call.NotificationType.ROLE_REQUEST,
            Call.NotificationType.ROLE_INVITATION,
                -> {
                convention.AnswerRole(
                    peerId,
                    if (type == Call.NotificationType.ROLE_REQUEST)
                        JniParticipantRole.PR_PODIUM
                    else
                        JniParticipantRole.PR_REPORTER,
                    if (accept)
                        JniRoleInquiryAnswer.RIA_POSITIVE
                    else
                        JniRoleInquiryAnswer.RIA_BY_PARTICIPANT
                )
            }

            Call.NotificationType.RECORD_REQUEST -> {
                if (accept)
                    convention.AcceptRecordRequest(peerId)
                else
                    convention.RejectRecordRequest(peerId)
            }

            else -> {}
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "ACCEPT_REQUEST", "REJECT_REQUEST" -> {
                val peerId = intent.getStringExtra(CustomIntent.EXTRA_PEER_ID)
                // -1 means the extra is absent, and the notification is then not cancelled.
                val notificationId = intent.getIntExtra("EXTRA_NOTIFICATION_ID", -1)
                // Read as an index into NotificationType.entries, so the sender must supply a
                // valid ordinal; if absent, it defaults to 0, the first entry.
                val requestType = intent.getIntExtra("EXTRA_REQUEST_TYPE", 0)
                // Both actions share this branch, so only the action string decides between
                // accepting and rejecting.
                val accept = intent.action == "ACCEPT_REQUEST"

                // A missing peer id skips the conference answer, but the notification is still
                // cancelled.
                if (peerId != null)
                    handleConfRequest(peerId, Call.NotificationType.entries[requestType], accept)

                if (notificationId != -1)
                    NotifyHelper.getInstance().cancelNotification(notificationId)
            }

            "CALL_REJECT" -> conferenceManager.hangupCurrentSession()

            "MISSED_CALL_NOTIFICATION_CLEAR" ->
                clearNotification(intent.getStringExtra(CustomIntent.EXTRA_ID), false)

            "MISSED_CHAT_NOTIFICATION_CLEAR" ->
                clearNotification(intent.getStringExtra(CustomIntent.EXTRA_ID), true)

            "CHAT_REPLY" -> reply(intent)

            "SHOW_PIP" -> VCEngine.appInfo().guiHelper.overlayViewManager.showAndSaveOverlay()

            "INCOMING_CALL_REJECT" -> EventBus.getDefault().post(EventDeclineNotificationCall())

            "FILE_TRANSFER_CANCEL" -> {
                // With the default true, a missing extra is treated as cancelling a download.
                val isDownloadTransfer =
                    intent.getBooleanExtra("EXTRA_IS_DOWNLOAD_TRANSFER", true)

                EventBus.getDefault().post(EventFilesTransferCancel(isDownloadTransfer))
            }
        }
    }

    /**
     * If storage says the app is not visible, and it is neither in the foreground nor doing work,
     * an app state change event is posted before replying. isRetry is a parameter so the queued
     * retry can call back in.
     */
    fun reply(intent: Intent, isRetry: Boolean = false) {
        if (!notificationsStorage.checkAppIsVisible()) {
            if (!App.isAppForeground() && !App.workInProcess())
                EventBus.getDefault().post(EventStartAppStateChange())
        }

        // Null when the intent carries no remote input results, and then nothing is sent.
        val remoteInput = RemoteInput.getResultsFromIntent(intent)
        if (remoteInput != null) {
            val chatId = intent.getStringExtra(CustomIntent.EXTRA_ID)
            val messageId = intent.getStringExtra("EXTRA_REPLY_MESSAGE_ID")
            // A null or empty chat or message id silently drops the reply.
            if (!chatId.isNullOrEmpty() && !messageId.isNullOrEmpty()) {
                // Missing text falls back to an empty string.
                val replyMessage = remoteInput.getString("EXTRA_TEXT_REPLY", "")
                val item = ChatManagerHelper.getItem(chatId, messageId)
                if (item != null) {
                    // The original message text is passed along with the reply, and storage is
                    // told that a reply came from a notification.
                    MessageSender.replyToMessage(chatId, messageId, replyMessage!!, item.text, false)

                    notificationsStorage.replyFromNotification()
                } else {
                    // the message may not be loaded yet, retry once later
                    if (!isRetry) {
                        // The retry reuses the same intent with isRetry true, so a second miss
                        // drops the reply.
                        val executor = VCEngine.getExecutor()
                        executor.addRunnableHolder(
                            FutureExecutor.RunnableHolder { reply(intent, isRetry = true) }
                        )
                    }
                }
            }
        }
    }

    /**
     * Resolved through VCEngine on each access rather than stored in the receiver.
     */
    private val notificationsStorage: INotificationsStorage
        get() = VCEngine.getManagers().data.notificationsStorage

    private val conferenceManager: SessionManager
        get() = VCEngine.getManagers().appLogic.conferenceManager

    companion object {
        private const val TAG = "NotificationActionReceiver"
    }
}
