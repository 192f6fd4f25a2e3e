/*
 * Builds the tap, dismiss and button intents that each kind of notification carries.
 * provideNotificationActionData picks a filler by config subtype. Each filler writes into one
 * NotificationActionData: it sets contentIntent, deleteIntent or shortcutDeleteIntent and appends
 * Actions in the order they will show. The targets are the call activity, the main activity (both
 * resolved at run time and reordered to front), or a broadcast to NotificationActionReceiver whose
 * action string selects the operation. Participant count, profile role and overlay permission are
 * read when the action is built, so the buttons reflect the state at that moment.
 */
package com.vc.notification.factory.action

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.prilavel.media.R
import com.vc.data.chat.ChatIntentData
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.MyProfile
import com.vc.intent.CustomIntent
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.model.ActivitySwitcher
import com.vc.model.IntentStarter
import com.vc.model.VCEngine
import com.vc.notification.data.NotificationActionData
import com.vc.notification.data.NotificationCallData
import com.vc.notification.data.NotificationConfig
import com.vc.notification.data.NotificationMessageData
import com.vc.notification.data.NotificationSpecialData
import com.vc.notification.factory.getAppContext
import androidx.core.app.NotificationCompat.Action
import androidx.core.app.RemoteInput

/**
 * Returns filled action data for each known config and call or special subtype. An unmatched
 * subtype throws NoWhenBranchMatchedException, so any new subtype needs its own
 * branch here.
 */
internal fun provideNotificationActionData(config: NotificationConfig): NotificationActionData {
    // Starts empty, and each branch fills only what its kind needs; a field a filler never sets,
    // such as deleteIntent for sharing or a current call, keeps its default from
    // NotificationActionData.
    val data = NotificationActionData()

    if (config is NotificationConfig.Chat) {
        fillChatActionData(config.messageData, data)
        return data

    } else if (config is NotificationConfig.Call) {
        val callData = config.callData

        if (callData is NotificationCallData.MissedCall) {
            fillMissedCallAction(callData, data)
            return data

        } else if (callData is NotificationCallData.IncomingCall) {
            fillIncomingCallAction(callData, data)
            return data

        } else if (callData is NotificationCallData.OutgoingCall || callData is NotificationCallData.CurrentCall) {
            // Outgoing and current calls share one filler, which tells them apart itself when
            // adding the picture-in-picture button.
            fillCurrentCallAction(callData, data)
            return data

        } else if (callData is NotificationCallData.Sharing) {
            fillSharingAction(data)
            return data

        } else if (callData is NotificationCallData.ConfRequest) {
            fillConfRequestAction(callData, data)
            return data
        }

        throw NoWhenBranchMatchedException()

    } else if (config is NotificationConfig.Special) {
        val specialData = config.specialData

        if (specialData is NotificationSpecialData.FileTransfer) {
            // A file transfer gets only a cancel button, with no content or delete intent.
            data.actions.add(getFileTransferCancelAction(specialData.isDownload))
            return data

        } else if (specialData is NotificationSpecialData.Crash) {
            data.contentIntent = getSendCrashPending(specialData.report, specialData.fileName)
            return data

        } else if (specialData is NotificationSpecialData.Group) {
            // A group summary only opens the main activity when tapped.
            data.contentIntent = getMainActivityPending()
            return data
        }

        throw NoWhenBranchMatchedException()
    }

    throw NoWhenBranchMatchedException()
}

/**
 * Chat notification filler section
 */

private fun fillChatActionData(data: NotificationMessageData, actionData: NotificationActionData) {
    // The delete PendingIntent and the shortcut delete intent both wrap the MISSED_CHAT_CLEAR
    // broadcast from getChatDeleteIntent, so clearing by either route reaches the receiver with
    // the same chat id.
    actionData.contentIntent = getChatContentPending(data)
    actionData.deleteIntent = getChatDeletePending(data.chatId)
    actionData.shortcutDeleteIntent = getChatDeleteIntent(data.chatId)

    // With visibleContent false the notification has no buttons, only its tap and dismiss intents;
    // when true, Reply is added before Read, which fixes their display order.
    if (data.visibleContent) {
        actionData.actions.add(getChatReplyAction(data.chatId, data.messageId))
        actionData.actions.add(getChatReadAction(data.chatId, data.messageId))
    }
}

/**
 * Missed call notification filler section
 */

private fun fillMissedCallAction(call: NotificationCallData.MissedCall, data: NotificationActionData) {
    data.contentIntent = getMissedCallContentPending()
    data.deleteIntent = getMissedCallDeletePending(call.senderId)
    data.shortcutDeleteIntent = getMissedCallDeleteIntent(call.senderId)

    // A sender id of hidden_id gets no buttons at all; otherwise a P2P missed call shows Chat then
    // Call back, and a non-P2P one only Call back.
    if (call.senderId != "hidden_id") {
        if (call.isP2P) {
            data.actions.add(getMissedCallChatAction(call))
        }
        data.actions.add(getMissedCallBackAction(call.senderId))
    }
}

/**
 * Incoming call notification filler section
 */

private fun fillIncomingCallAction(data: NotificationCallData, actionData: NotificationActionData) {
    // Tapping opens the call activity with the peer in arg_incoming_peer_id, while Accept opens
    // the same activity with action INCOMING_CALL_ACCEPT and EXTRA_PEER_ID instead.
    actionData.contentIntent = getIncomingCallPending(data.senderId)
    // Dismissing sends the same INCOMING_CALL_REJECT broadcast with the same peer id as the Reject
    // button added next.
    actionData.deleteIntent = getIncomingCallDeletePending(data.senderId)
    actionData.actions.add(getIncomingCallRejectAction(data.senderId))
    actionData.actions.add(getIncomingCallAcceptAction(data.senderId))
}

/**
 * Current Call notification filler section
 */

private fun fillCurrentCallAction(data: NotificationCallData, actionData: NotificationActionData) {
    actionData.contentIntent = getCallActivityPending()
    // isP2P is negated, so any non-P2P call counts as a conference when the hang-up title and
    // target are chosen.
    actionData.actions.add(getCallRejectAction(data.senderId, !data.isP2P))
    // A current call gets both variants, overlay-settings first, and setCustomCallStyle keeps the
    // one that fits the overlay permission; an outgoing call gets only the fitting one.
    if (data is NotificationCallData.CurrentCall) {
        actionData.actions.add(getPipAction(false))
        actionData.actions.add(getPipAction(true))
    } else {
        // With overlay permission granted this becomes the SHOW_PIP broadcast; without it, a
        // button that opens the overlay permission screen.
        actionData.actions.add(getPipAction(Settings.canDrawOverlays(getAppContext())))
    }
}

/**
 * Conf request notification filler section
 */

private fun fillConfRequestAction(request: NotificationCallData.ConfRequest, data: NotificationActionData) {
    data.contentIntent = getCallActivityPending()
    // Dismissing reaches the receiver with the same REJECT_REQUEST action, sender and request type
    // as the Reject button, so a dismissed request arrives exactly like a rejected one.
    data.deleteIntent = getConfRequestDeletePending(request.senderId, request.requestType)
    // Reject is added before Accept, which sets their order on screen.
    data.actions.add(getConfRequestAction(request.senderId, request.requestType, false))
    data.actions.add(getConfRequestAction(request.senderId, request.requestType, true))
}

/**
 * Sharing notification filler section
 */

private fun fillSharingAction(data: NotificationActionData) {
    data.contentIntent = getCallActivityPending()
    data.actions.add(getSharingStopAction())
}

/**
 * Chat actions
 */

private fun getChatContentPending(data: NotificationMessageData): PendingIntent {
    val context = getAppContext()
    // Request code is the millisecond clock cut to an Int. Android matches PendingIntents by
    // request code plus action, data, type, component and categories, but not extras, so a new
    // code keeps this one from replacing an earlier one that differs only in extras.
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getMainActivityIntent()
    // The flag is ORed in so REORDER_TO_FRONT, set by getMainActivityIntent, is kept.
    intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
    // The main activity gets the chat to open as one ChatIntentData extra, marked as opened from a
    // notification.
    intent.putExtra(
        CustomIntent.EXTRA_CHAT_INTENT, ChatIntentData(
            data.chatId, data.isP2P, data.senderId, data.chatName, openFromNotification = true
        )
    )
    return PendingIntent.getActivity(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
}

/**
 * Built apart from its PendingIntent so the raw intent can also serve as shortcutDeleteIntent.
 */
private fun getChatDeleteIntent(chatId: String): Intent {
    val intent = getActionReceiverIntent()
    intent.action = "MISSED_CHAT_CLEAR"
    intent.putExtra(CustomIntent.EXTRA_CHAT_ID, chatId)
    return intent
}

private fun getChatDeletePending(chatId: String): PendingIntent {
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getChatDeleteIntent(chatId)
    return PendingIntent.getBroadcast(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
}

/**
 * Reply carries the chat and message ids plus a RemoteInput keyed EXTRA_TEXT_REPLY, under which
 * the system adds the typed text to the broadcast intent's results.
 */
fun getChatReplyAction(chatId: String, messageId: String): Action {
    val context = getAppContext()
    val intent = getActionReceiverIntent()
    intent.action = "CHAT_REPLY"
    intent.putExtra(CustomIntent.EXTRA_CHAT_ID, chatId)
    intent.putExtra("EXTRA_REPLY_MESSAGE_ID", messageId)

    val remoteInputBuilder = RemoteInput.Builder("EXTRA_TEXT_REPLY")
    remoteInputBuilder.setLabel(context.getString(R.string.btn_reply))
    val remoteInput = remoteInputBuilder.build()

    // Mutable so the typed reply can be attached to the broadcast
    val pendingIntent = PendingIntent.getBroadcast(
        context, System.currentTimeMillis().toInt(), intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )

    val actionBuilder = Action.Builder(R.drawable.ic_action_btn_chat, context.getString(R.string.btn_reply), pendingIntent)
    actionBuilder.addRemoteInput(remoteInput)
    return actionBuilder.build()
}

/**
 * Read is an immutable broadcast; its message id goes under NOTIFICATION_MESSAGE_ID, a different
 * key from the EXTRA_REPLY_MESSAGE_ID used by Reply.
 */
fun getChatReadAction(chatId: String, messageId: String): Action {
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getActionReceiverIntent()
    intent.action = "CHAT_READ"
    intent.putExtra(CustomIntent.EXTRA_CHAT_ID, chatId)
    intent.putExtra("NOTIFICATION_MESSAGE_ID", messageId)
    val pendingIntent = PendingIntent.getBroadcast(
        context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val actionBuilder = Action.Builder(R.drawable.ic_msg_read_white, context.getString(R.string.mark_as_read_chat), pendingIntent)
    return actionBuilder.build()
}

/**
 * Missed call actions
 */

private fun getMissedCallDeleteIntent(senderId: String): Intent {
    // Same shape as the chat clear intent, but keyed by peer id with action MISSED_CALL_CLEAR.
    val intent = getActionReceiverIntent()
    intent.action = "MISSED_CALL_CLEAR"
    intent.putExtra(CustomIntent.EXTRA_PEER_ID, senderId)
    return intent
}

private fun getMissedCallContentPending(): PendingIntent {
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getMainActivityIntent()
    intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
    // The OPEN_CALLS_HISTORY action string is all that sets this apart from a plain main-activity
    // launch.
    intent.action = "OPEN_CALLS_HISTORY"
    return PendingIntent.getActivity(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
}

private fun getMissedCallDeletePending(senderId: String): PendingIntent {
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getMissedCallDeleteIntent(senderId)
    return PendingIntent.getBroadcast(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
}

/**
 * Call back opens the main activity with action CALLBACK and the peer in EXTRA_CALLBACK_ID; unlike
 * the tap intents it does not add NEW_TASK.
 */
private fun getMissedCallBackAction(senderId: String): Action {
    val iconId = R.drawable.ic_action_btn_call_back
    val title = getAppContext().getString(R.string.btn_call)
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getMainActivityIntent()
    intent.action = "CALLBACK"
    intent.putExtra("EXTRA_CALLBACK_ID", senderId)
    val pending = PendingIntent.getActivity(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
    return Action(iconId, title, pending)
}

private fun getMissedCallChatAction(call: NotificationCallData.MissedCall): Action {
    val iconId = R.drawable.ic_action_btn_chat
    val title = getAppContext().getString(R.string.btn_chat)
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getMainActivityIntent()
    // The chat id is looked up from the peer id at build time, and isP2P is passed as true because
    // this action is only added for P2P missed calls.
    intent.putExtra(
        CustomIntent.EXTRA_CHAT_INTENT, ChatIntentData(
            ChatManagerHelper.getChatIdByPeerId(call.senderId), true, call.senderId, call.title
        )
    )
    val pending = PendingIntent.getActivity(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
    return Action(iconId, title, pending)
}

/**
 * Incoming (and initial) call actions
 */

private fun getIncomingCallPending(senderId: String): PendingIntent {
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getCallActivityIntent()
    intent.putExtra("arg_incoming_peer_id", senderId)
    return PendingIntent.getActivity(
        context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}

private fun getIncomingCallDeletePending(senderId: String): PendingIntent {
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getActionReceiverIntent()
    intent.action = "INCOMING_CALL_REJECT"
    intent.putExtra(CustomIntent.EXTRA_PEER_ID, senderId)
    return PendingIntent.getBroadcast(
        context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT
    )
}

/**
 * Builds a fresh PendingIntent through getIncomingCallDeletePending, so the button sends the same
 * broadcast and peer id as dismissing the notification.
 */
private fun getIncomingCallRejectAction(senderId: String): Action {
    val iconId = R.drawable.ic_action_btn_reject
    val title = getAppContext().getString(R.string.btn_reject)
    val pending = getIncomingCallDeletePending(senderId)
    return Action(iconId, title, pending)
}

private fun getIncomingCallAcceptAction(senderId: String): Action {
    val iconId = R.drawable.ic_action_btn_call_back
    val title = getAppContext().getString(R.string.btn_answer)
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getCallActivityIntent()
    intent.action = "INCOMING_CALL_ACCEPT"
    intent.putExtra(CustomIntent.EXTRA_PEER_ID, senderId)
    val pending = PendingIntent.getActivity(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
    return Action(iconId, title, pending)
}

/**
 * Current Call actions
 */

private fun getCallActivityPending(): PendingIntent {
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getCallActivityIntent()
    return PendingIntent.getActivity(
        context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT
    )
}

/**
 * Example: in a three-person conference where the user is owner, the title is hangup and
 * CALL_REJECT launches the call activity. With one participant, or a user who is neither leader
 * nor owner, the title is hangup_dialog_negative and CALL_REJECT goes as a broadcast. A P2P call
 * gets title hangup and the broadcast.
 */
private fun getCallRejectAction(peerId: String, isConference: Boolean): Action {
    val context = getAppContext()
    var iconId = R.drawable.ic_action_btn_reject
    val data: Pair<String, Boolean>

    if (isConference) {
        // Only a leader or owner of a conference with other participants hangs up from the call screen
        val canHangUp = ParticipantsStorage.participants.size != 1 &&
            (MyProfile.GetInfo().IsLeader() || MyProfile.GetInfo().IsOwner())
        val titleRes = if (canHangUp) R.string.hangup else R.string.hangup_dialog_negative
        data = Pair(context.getString(titleRes), canHangUp)
    } else {
        data = Pair(context.getString(R.string.hangup), false)
    }

    val pending: PendingIntent
    val title = data.first

    // data.second picks the target: true launches the call activity, false broadcasts to
    // NotificationActionReceiver; both carry action CALL_REJECT and the peer id.
    if (data.second) {
        val requestCode = System.currentTimeMillis().toInt()
        val intent = getCallActivityIntent()
        intent.action = "CALL_REJECT"
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId)
        pending = PendingIntent.getActivity(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
    } else {
        val requestCode = System.currentTimeMillis().toInt()
        val intent = getActionReceiverIntent()
        intent.action = "CALL_REJECT"
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId)
        pending = PendingIntent.getBroadcast(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
    }

    return Action(iconId, title, pending)
}

/**
 * isAppLaunching true gives a SHOW_PIP broadcast; false gives an activity PendingIntent for the
 * overlay-permission screen. Both variants use the same icon and mini_window title.
 */
private fun getPipAction(isAppLaunching: Boolean): Action {
    val context = getAppContext()
    val iconId = R.drawable.ic_pip
    val pendingIntent: PendingIntent

    if (isAppLaunching) {
        val requestCode = System.currentTimeMillis().toInt()
        val intent = getActionReceiverIntent()
        intent.action = "SHOW_PIP"
        pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
    } else {
        val requestCode = System.currentTimeMillis().toInt()
        pendingIntent = PendingIntent.getActivity(context, requestCode, getOverlaySettingIntent(), CustomIntent.FLAG_UPDATE_CURRENT)
    }

    val title = context.getString(R.string.mini_window)
    return Action(iconId, title, pendingIntent)
}

/**
 * Conf request actions
 */

private fun getConfRequestDeletePending(senderId: String, requestType: Int): PendingIntent {
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getActionReceiverIntent()
    intent.action = "REJECT_REQUEST"
    intent.putExtra(CustomIntent.EXTRA_PEER_ID, senderId)
    intent.putExtra("EXTRA_REQUEST_TYPE", requestType)
    return PendingIntent.getBroadcast(
        context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT
    )
}

/**
 * needAcceptAction chooses both title and action string; the reject variant carries the same
 * action and extras as getConfRequestDeletePending. Icon id 0 means the button has no icon
 * resource.
 */
private fun getConfRequestAction(senderId: String, requestType: Int, needAcceptAction: Boolean): Action {
    val title = getAppContext().getString(if(needAcceptAction) R.string.btn_accept else R.string.btn_reject)
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getActionReceiverIntent()
    intent.action = if(needAcceptAction) "ACCEPT_REQUEST" else "REJECT_REQUEST"
    intent.putExtra(CustomIntent.EXTRA_PEER_ID, senderId)
    intent.putExtra("EXTRA_REQUEST_TYPE", requestType)
    val pending = PendingIntent.getBroadcast(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
    return Action(0, title, pending)
}

/**
 * Sharing actions
 */

private fun getSharingStopAction(): Action {
    val title = getAppContext().getString(R.string.stop_sharing_btn_title)
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getCallActivityIntent()
    // STOP_SHARING goes to the call activity rather than the broadcast receiver, brought forward
    // by REORDER_TO_FRONT if already running.
    intent.action = "STOP_SHARING"
    val pending = PendingIntent.getActivity(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
    return Action(0, title, pending)
}

/**
 * FT action
 */

private fun getFileTransferCancelAction(isDownload: Boolean): Action {
    val title = getAppContext().getString(R.string.cancel_btn)
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getActionReceiverIntent()
    intent.action = "FILE_TRANSFER_CANCEL"
    // The receiver learns the transfer direction only from EXTRA_IS_DOWNLOAD_TRANSFER; no transfer
    // id is attached.
    intent.putExtra("EXTRA_IS_DOWNLOAD_TRANSFER", isDownload)
    val pending = PendingIntent.getBroadcast(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
    return Action(0, title, pending)
}

/**
 * Crash action
 */

private fun getSendCrashPending(report: String, fileName: String): PendingIntent {
    // Unlike the other builders, the request code is fixed rather than time-based, so a repeat
    // call whose intent compares equal maps to the existing PendingIntent instead of a separate
    // one.
    return PendingIntent.getActivity(
        getAppContext(), 49374,
        IntentStarter.getSendCrashIntent(getAppContext(), fileName, report),
        CustomIntent.FLAG_UPDATE_CURRENT
    )
}

/**
 * Common intents
 */

private fun getCallActivityIntent(): Intent {
    // The activity class comes from VCEngine.appInfo() for ActivityType.CALL; REORDER_TO_FRONT
    // moves an existing instance to the top of its task instead of stacking a new one.
    val activity = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL)
    return Intent(getAppContext(), activity).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
}

private fun getActionReceiverIntent(): Intent {
    // Explicit intent to NotificationActionReceiver; each caller sets the action string that
    // selects the operation.
    return Intent(getAppContext(), NotificationActionReceiver::class.java)
}

private fun getMainActivityIntent(): Intent {
    val activity = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY)
    return Intent(getAppContext(), activity).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
}

/**
 * Plain main-activity launch with no action or extras, used for group summaries.
 */
private fun getMainActivityPending(): PendingIntent {
    val context = getAppContext()
    val requestCode = System.currentTimeMillis().toInt()
    val intent = getMainActivityIntent()
    return PendingIntent.getActivity(context, requestCode, intent, CustomIntent.FLAG_UPDATE_CURRENT)
}

private fun getOverlaySettingIntent(): Intent {
    // The package: URI points the overlay permission screen at this app's own entry.
    return Intent(
        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getAppContext().packageName)
    )
}
