/*
 * Builds the PendingIntents and notification buttons the app's notifications use, chosen per
 * NotificationActionType. provideNotificationActions is the entry point: it takes the application
 * context from VCEngine, passes it to the private builders and fills a NotificationIntentHolder.
 * Each builder aims a tap either at an activity (the main screen or the call screen) or at
 * NotificationActionReceiver as a broadcast. Actions and extras are linked only by the string
 * constants in the companion, so any activity or receiver that handles them must read the same
 * keys. Every PendingIntent gets its request code from the current time.
 */
package com.vc.data.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput

import com.prilavel.media.R
import com.vc.data.chat.ChatIntentData
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.MyProfile
import com.vc.intent.CustomIntent
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine
import com.vc.receivers.NotificationActionReceiver

class NotificationActionManager {
    companion object {
        /**
         * Explicit intent for NotificationActionReceiver; callers set the action and extras the
         * receiver branches on, so broadcast buttons act without bringing any screen forward.
         */
        private fun getActionReceiverIntent(ctx: Context): Intent{
            return Intent(ctx, NotificationActionReceiver::class.java)
        }

        /**
         * The activity class comes from VCEngine's ActivitySwitcher lookup; REORDER_TO_FRONT
         * brings an already running instance to the top of its task instead of stacking a second
         * one.
         */
        private fun getMainActivityIntent(ctx: Context): Intent{
            return Intent(ctx, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY))
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }

        /**
         * The request code is the current time in milliseconds cut to an Int. Extras are not part
         * of a PendingIntent's identity, so a fresh code per call keeps this PendingIntent apart
         * from earlier ones with the same target and action, and the update flag does not rewrite
         * an older notification's extras. Every builder below uses the same pattern.
         */
        private fun getMainActivityPendingIntent(ctx: Context): PendingIntent{
            return PendingIntent.getActivity(ctx, System.currentTimeMillis().toInt(), getMainActivityIntent(ctx),
                    CustomIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Same as the main activity intent but aimed at the call screen; the call, sharing and
         * conference request notifications use it as their tap target.
         */
        private fun getCallActivityIntent(ctx: Context): Intent{
            return Intent(ctx, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL))
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }

        private fun getCallActivityPendingIntent(ctx: Context): PendingIntent{
            return PendingIntent.getActivity(ctx, System.currentTimeMillis().toInt(), getCallActivityIntent(ctx),
                    CustomIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Tapping a missed-call notification opens the main activity with
         * ACTION_OPEN_CALLS_HISTORY and the caller id in EXTRA_ID; NEW_TASK is added on top of
         * REORDER_TO_FRONT.
         */
        private fun getMissedCallContentPendingIntent(ctx: Context, id: String): PendingIntent{
            return PendingIntent.getActivity(ctx, System.currentTimeMillis().toInt(),
                        getMainActivityIntent(ctx)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setAction(CustomIntent.ACTION_OPEN_CALLS_HISTORY)
                        .apply { putExtra(CustomIntent.EXTRA_ID, id) },
                    CustomIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Opens the main activity with ChatIntentData(chatId, true, id). It also stores the caller
         * id under the key ACTION_MISSED_CALL_NOTIFICATION_CLEAR, which the activity reads as an
         * extra, not as the intent's action.
         */
        private fun getMissedCallChatAction(ctx: Context, chatId: String, id: String): NotificationCompat.Action{
            return NotificationCompat.Action(R.drawable.ic_action_btn_chat,
                    ctx.getString(R.string.btn_chat),
                    PendingIntent.getActivity(ctx, System.currentTimeMillis().toInt(),
                            getMainActivityIntent(ctx)
                            .apply { putExtra(CustomIntent.EXTRA_CHAT_INTENT, ChatIntentData(chatId, true, id)) }
                            .apply { putExtra(ACTION_MISSED_CALL_NOTIFICATION_CLEAR, id) },
                            CustomIntent.FLAG_UPDATE_CURRENT))
        }

        /**
         * Call-back button: starts the call screen with ACTION_MAKE_CALL and the caller id in
         * EXTRA_ID.
         */
        private fun getMissedCallBackAction(ctx: Context, id: String): NotificationCompat.Action{
            return NotificationCompat.Action(R.drawable.ic_action_btn_call_back,
                    ctx.getString(R.string.btn_call),
                    PendingIntent.getActivity(ctx, System.currentTimeMillis().toInt(),
                    getCallActivityIntent(ctx)
                            .apply { putExtra(CustomIntent.EXTRA_ID, id) }
                            .setAction(ACTION_MAKE_CALL),
                    CustomIntent.FLAG_UPDATE_CURRENT))
        }

        /**
         * Plain Intent form of the missed-call clear broadcast; provideNotificationActions stores
         * it as shortcutDeleteIntent next to the PendingIntent that the method below builds from
         * it.
         */
        private fun getMissedCallDeleteIntent(ctx: Context, id: String): Intent{
            return getActionReceiverIntent(ctx)
                    .setAction(ACTION_MISSED_CALL_NOTIFICATION_CLEAR)
                    .apply { putExtra(CustomIntent.EXTRA_ID, id) }
        }

        private fun getMissedCallDeletePendingIntent(ctx: Context, id: String): PendingIntent{
            return PendingIntent.getBroadcast(ctx, System.currentTimeMillis().toInt(),
                    getMissedCallDeleteIntent(ctx, id),
                    CustomIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * The main activity receives a ChatIntentData built from the chat id, the group flag,
         * interlocutorId and title, with ACTION_DELETE_NOTIFICATION as the intent's action.
         */
        private fun getChatContentPendingIntent(ctx: Context, id: String, title: String, isGroup: Boolean, interlocutorId: String): PendingIntent{
            return PendingIntent.getActivity(ctx, System.currentTimeMillis().toInt(),
                    getMainActivityIntent(ctx)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .apply { putExtra(CustomIntent.EXTRA_CHAT_INTENT, ChatIntentData(id, isGroup, interlocutorId, title)) }
                    .setAction(ACTION_DELETE_NOTIFICATION),
                    CustomIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Broadcast sent when a chat notification is cleared, carrying the chat id in EXTRA_ID;
         * the raw Intent is also exposed as shortcutDeleteIntent.
         */
        private fun getChatDeleteIntent(ctx: Context, id: String): Intent {
            return getActionReceiverIntent(ctx)
                    .setAction(ACTION_MISSED_CHAT_NOTIFICATION_CLEAR)
                    .apply { putExtra(CustomIntent.EXTRA_ID, id) }
        }

        private fun getChatDeletePendingIntent(ctx: Context, id: String): PendingIntent {
            return PendingIntent.getBroadcast(ctx, System.currentTimeMillis().toInt(),
                    getChatDeleteIntent(ctx, id),
                    CustomIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * The only public builder besides provideNotificationActions. The receiver gets the chat
         * id in EXTRA_ID, the message id in EXTRA_REPLY_MESSAGE_ID and the typed text under the
         * RemoteInput key EXTRA_TEXT_REPLY. It uses the platform flags directly rather than
         * CustomIntent.FLAG_UPDATE_CURRENT.
         */
        fun getChatReplyAction(context: Context, chatId: String, msgId: String): NotificationCompat.Action{
            val broadcastIntent = getActionReceiverIntent(context)
                    .setAction(ACTION_CHAT_REPLY)
                    .apply {
                        putExtra(CustomIntent.EXTRA_ID, chatId)
                        putExtra(EXTRA_REPLY_MESSAGE_ID, msgId)
                    }
            val label = context.getString(R.string.btn_reply)
            val icon = R.drawable.ic_action_btn_chat
            val remoteInput = RemoteInput.Builder(EXTRA_TEXT_REPLY).run {
                setLabel(label)
                build()
            }
            // The reply text is filled in by the system, so the intent must stay mutable
            return NotificationCompat.Action.Builder(icon, label,
                    PendingIntent.getBroadcast(context, System.currentTimeMillis().toInt(), broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            ).addRemoteInput(remoteInput).build()
        }

        /**
         * Answer button: opens the call screen with ACTION_CALL_ACCEPT, so accepting goes through
         * an activity rather than through the receiver.
         */
        private fun getAcceptCallAction(ctx: Context): NotificationCompat.Action{
            val icon = R.drawable.ic_action_btn_call_back
            val label = ctx.getString(R.string.btn_answer)
            return NotificationCompat.Action(icon, label, PendingIntent.getActivity(ctx, System.currentTimeMillis().toInt(),
                    getCallActivityIntent(ctx).setAction(ACTION_CALL_ACCEPT), CustomIntent.FLAG_UPDATE_CURRENT))
        }

        /**
         * Opens the system screen for the draw-over-other-apps permission, scoped to this app by
         * the package: URI.
         */
        private fun getOverlaySettingIntent(ctx: Context): Intent{
            return Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${ctx.packageName}"))
        }

        /**
         * isShow picks the target. True broadcasts ACTION_SHOW_PIP to the receiver, and false
         * opens overlay settings. Both get the same label and icon, so the two buttons differ only
         * in what a tap does.
         */
        private fun getPipAction(ctx: Context, isShow: Boolean): NotificationCompat.Action{
            val pendingIntent = if(isShow) {
                PendingIntent.getBroadcast(ctx, System.currentTimeMillis().toInt(),
                        getActionReceiverIntent(ctx).apply { action = ACTION_SHOW_PIP },
                        CustomIntent.FLAG_UPDATE_CURRENT)
            }else{
                PendingIntent.getActivity(ctx, System.currentTimeMillis().toInt(),
                        getOverlaySettingIntent(ctx), CustomIntent.FLAG_UPDATE_CURRENT)
            }
            return NotificationCompat.Action(R.drawable.ic_pip, ctx.getString(R.string.mini_window),
                pendingIntent
            )
        }

        /**
         * Label choice: an incoming call gives btn_reject; a current call gives
         * hangup_dialog_negative when isP2P is true, otherwise hangup.
         */
        private fun getRejectCallAction(ctx: Context, isIncomingCall: Boolean, isP2P: Boolean): NotificationCompat.Action{
            val icon = R.drawable.ic_action_btn_reject
            val label = if (isIncomingCall) ctx.getString(R.string.btn_reject)
            else{
                if(isP2P) ctx.getString(R.string.hangup_dialog_negative)
                else ctx.getString(R.string.hangup)
            }

            // Worked case: a current call with isP2P true, three participants and the user as
            // leader gives true, so the tap opens the call screen with ACTION_CALL_REJECT. With
            // exactly one participant, or for an incoming call, it is false, and
            // ACTION_CALL_REJECT is broadcast to the receiver without showing a screen.
            val isRestrictedParticipantCount = !isIncomingCall && isP2P
                    && ParticipantsStorage.participants.size != 1
                    && (MyProfile.GetInfo().IsLeader() || MyProfile.GetInfo().IsOwner())

            val pendingIntent: PendingIntent = if(isRestrictedParticipantCount)
                PendingIntent.getActivity(ctx,System.currentTimeMillis().toInt(), getCallActivityIntent(ctx).setAction(ACTION_CALL_REJECT), CustomIntent.FLAG_UPDATE_CURRENT)
            else PendingIntent.getBroadcast(ctx, System.currentTimeMillis().toInt(), getActionReceiverIntent(ctx).setAction(ACTION_CALL_REJECT), CustomIntent.FLAG_UPDATE_CURRENT)
            return NotificationCompat.Action(icon, label, pendingIntent)
        }

        /**
         * Dismissing an incoming-call notification broadcasts ACTION_INCOMING_CALL_REJECT, which
         * is a different action from the reject button's ACTION_CALL_REJECT.
         */
        private fun getIncomingCallDeletePendingIntent(ctx: Context): PendingIntent{
            return PendingIntent.getBroadcast(ctx, System.currentTimeMillis().toInt(),
                    getActionReceiverIntent(ctx).apply { action = ACTION_INCOMING_CALL_REJECT }, CustomIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Passes 0 as the icon, as the conference request and file transfer buttons also do. A tap
         * opens the call screen with ACTION_STOP_SHARING.
         */
        private fun getStopSharingAction(ctx: Context): NotificationCompat.Action{
            val label = ctx.getString(R.string.stop_sharing_btn_title)
            return NotificationCompat.Action(0, label, PendingIntent.getActivity(ctx, System.currentTimeMillis().toInt(),
                    getCallActivityIntent(ctx).setAction(ACTION_STOP_SHARING), CustomIntent.FLAG_UPDATE_CURRENT))
        }

        /**
         * isAccept selects both the action and the label. The broadcast carries the peer id, the
         * request type and the notification id given by the caller.
         */
        private fun getConfRequestAction(ctx: Context, id: String, notificationId: Int, requestType: Int, isAccept: Boolean): NotificationCompat.Action{
            val action = if(isAccept) ACTION_ACCEPT_REQUEST else ACTION_REJECT_REQUEST
            val label = if(isAccept) ctx.getString(R.string.btn_accept) else ctx.getString(R.string.btn_reject)
            return NotificationCompat.Action(0, label, PendingIntent.getBroadcast(ctx, System.currentTimeMillis().toInt(),
                    getActionReceiverIntent(ctx).apply {
                        this.action = action
                        putExtra(CustomIntent.EXTRA_PEER_ID, id)
                        putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                        putExtra(EXTRA_REQUEST_TYPE, requestType)
                    } , CustomIntent.FLAG_UPDATE_CURRENT))
        }

        /**
         * Swiping the request away sends the same ACTION_REJECT_REQUEST as the reject button, but
         * without EXTRA_NOTIFICATION_ID, so the receiver finds only the peer id and the request
         * type.
         */
        private fun getConfRequestDeletePendingIntent(ctx: Context, id: String, requestType: Int): PendingIntent{
            return PendingIntent.getBroadcast(ctx, System.currentTimeMillis().toInt(),
                    getActionReceiverIntent(ctx).apply {
                        action = ACTION_REJECT_REQUEST
                        putExtra(CustomIntent.EXTRA_PEER_ID, id)
                        putExtra(EXTRA_REQUEST_TYPE, requestType)
                    },
                    CustomIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * The broadcast carries EXTRA_IS_DOWNLOAD_TRANSFER as passed by the caller and nothing
         * else, so one cancel intent shape serves both transfer directions.
         */
        private fun getFileTransferCancelAction(ctx: Context, isDownloadTransfer: Boolean): NotificationCompat.Action{
            val label = ctx.getString(R.string.cancel_btn)
            return NotificationCompat.Action(0, label, PendingIntent.getBroadcast(ctx, System.currentTimeMillis().toInt(),
                    getActionReceiverIntent(ctx).apply {
                        action = ACTION_FILE_TRANSFER_CANCEL
                        putExtra(EXTRA_IS_DOWNLOAD_TRANSFER, isDownloadTransfer)
                    }, CustomIntent.FLAG_UPDATE_CURRENT))
        }

        /**
         * These action strings are set on the intents above and matched by the receiver and the
         * activities. ACTION_MISSED_CALL_NOTIFICATION_CLEAR is also used as an extra key by the
         * missed-call chat button.
         */
        const val ACTION_MISSED_CHAT_NOTIFICATION_CLEAR = "MISSED_CHAT_NOTIFICATION_CLEAR"

        const val ACTION_DELETE_NOTIFICATION = "DELETE_NOTIFICATION"

        const val ACTION_MISSED_CALL_NOTIFICATION_CLEAR = "MISSED_CALL_NOTIFICATION_CLEAR"

        const val ACTION_CHAT_REPLY = "CHAT_REPLY"

        const val ACTION_CALL_ACCEPT = "CALL_ACCEPT"

        const val ACTION_INCOMING_CALL_REJECT = "INCOMING_CALL_REJECT"

        const val ACTION_CALL_REJECT = "CALL_REJECT"

        const val ACTION_MAKE_CALL = "ACTION_MAKE_CALL"

        const val ACTION_SHOW_PIP = "SHOW_PIP"

        const val ACTION_STOP_SHARING = "STOP_SHARING"

        const val ACTION_ACCEPT_REQUEST = "ACCEPT_REQUEST"

        const val ACTION_REJECT_REQUEST = "REJECT_REQUEST"

        const val ACTION_FILE_TRANSFER_CANCEL = "FILE_TRANSFER_CANCEL"

        /**
         * These are extra keys. EXTRA_TEXT_REPLY is the RemoteInput result key, so the reply text
         * is found among the RemoteInput results under that key, not among the intent's ordinary
         * extras.
         */
        const val EXTRA_REPLY_MESSAGE_ID = "EXTRA_REPLY_MESSAGE_ID"

        const val EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID"

        const val EXTRA_REQUEST_TYPE = "EXTRA_REQUEST_TYPE"

        const val EXTRA_TEXT_REPLY = "EXTRA_TEXT_REPLY"

        const val EXTRA_IS_DOWNLOAD_TRANSFER = "EXTRA_IS_DOWNLOAD_TRANSFER"

        /**
         * Defaults make most parameters optional, and each type reads only some of them.
         * isGroupMissedCallDialog is read three ways: as the group flag of a chat, as the gate for
         * the missed-call chat button, and inverted as isP2P for a current call.
         */
        @JvmOverloads
        fun provideNotificationActions(
            notificationType: NotificationActionType,
            interlocutorId: String = "",
            isGroupMissedCallDialog: Boolean = false,
            chatId: String = "",
            msgId: String = "",
            chatName: String = "",
            isMarkAsReadAction: Boolean = true,
            requestType: Int = 0,
            notificationId: Int = 0,
            isDownloadTransfer: Boolean = false
        ): NotificationIntentHolder {
            // Every builder receives this application context from VCEngine, so callers pass no
            // Context.
            val ctx = VCEngine.appInfo().appCtx
            return NotificationIntentHolder().apply{
                when(notificationType){
                    // A chat notification gets the reply button only while isMarkAsReadAction is
                    // true, which is the default.
                    NotificationActionType.CHAT -> {
                        contentIntent = NotificationActionManager.getChatContentPendingIntent(ctx, chatId, chatName, isGroupMissedCallDialog, interlocutorId)
                        deleteIntent = getChatDeletePendingIntent(ctx, chatId)
                        shortcutDeleteIntent = getChatDeleteIntent(ctx, chatId)
                        if(isMarkAsReadAction) actions.add(getChatReplyAction(ctx, chatId, msgId))
                    }
                    // Example: with interlocutorId "hidden_push_id", no buttons are added even
                    // when the group flag is set. Any other id always gets a call-back button,
                    // preceded by the chat button when the group flag is true.
                    NotificationActionType.MISSED_CALL -> {
                        contentIntent = getMissedCallContentPendingIntent(ctx, interlocutorId)
                        deleteIntent = getMissedCallDeletePendingIntent(ctx, interlocutorId)
                        shortcutDeleteIntent = getMissedCallDeleteIntent(ctx, interlocutorId)
                        if(isGroupMissedCallDialog && !interlocutorId.equals("hidden_push_id")) actions.add(getMissedCallChatAction(ctx, chatId, interlocutorId))
                        if(!interlocutorId.equals("hidden_push_id")) actions.add(getMissedCallBackAction(ctx, interlocutorId))
                    }
                    // Reject is added before accept, so the buttons appear in that order; the call
                    // types set no shortcutDeleteIntent.
                    NotificationActionType.INCOMING_CALL -> {
                        contentIntent = getCallActivityPendingIntent(ctx)
                        deleteIntent = getIncomingCallDeletePendingIntent(ctx)
                        actions.add(getRejectCallAction(ctx, isIncomingCall = true, isP2P = false))
                        actions.add(getAcceptCallAction(ctx))
                    }
                    NotificationActionType.CURRENT_CALL -> {
                        contentIntent = getCallActivityPendingIntent(ctx)
                        actions.add(getRejectCallAction(ctx, isIncomingCall = false, isP2P = !isGroupMissedCallDialog))
                        // Both PiP actions are always added: the one that opens overlay settings
                        // first, then the one that shows the mini window. The notification builder
                        // keeps only the one that fits the overlay permission.
                        actions.add(getPipAction(ctx, false))
                        actions.add(getPipAction(ctx, true))
                    }
                    // Sharing and group notifications set no deleteIntent, so that holder field
                    // keeps its initial value.
                    NotificationActionType.SHARING -> {
                        contentIntent = getCallActivityPendingIntent(ctx)
                        actions.add(getStopSharingAction(ctx))
                    }
                    // Reject is added before accept, and both carry the same peer id, notification
                    // id and request type; dismissing the notification also sends a reject.
                    NotificationActionType.CONF_REQUEST -> {
                        contentIntent = getCallActivityPendingIntent(ctx)
                        deleteIntent = getConfRequestDeletePendingIntent(ctx, interlocutorId, requestType);
                        actions.add(getConfRequestAction(ctx, interlocutorId, notificationId, requestType, false))
                        actions.add(getConfRequestAction(ctx, interlocutorId, notificationId, requestType, true))
                    }
                    NotificationActionType.GROUP -> {
                        contentIntent = getMainActivityPendingIntent(ctx)
                    }
                    // File transfer sets neither contentIntent nor deleteIntent, only the cancel
                    // button.
                    NotificationActionType.FILE_TRANSFER ->{
                        actions.add(getFileTransferCancelAction(ctx, isDownloadTransfer))
                    }
                }
            }
        }
    }
}
