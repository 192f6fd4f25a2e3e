/*
 * Builds the NotificationCallData variants that call notifications are made from: conference
 * requests, current, incoming, outgoing and missed calls, and screen sharing. Each builder gets
 * its title from getConfiguredTitle, which honours the hide-call-info preference and falls back to
 * the app name. Each also picks localized content text from the application context. Current calls
 * append an hh:mm:ss duration, and conference request text is chosen by comparing the raw type
 * with NotificationType ordinals.
 */
package com.vc.notification.factory.call

import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.gui.activities.Call.NotificationType
import com.vc.notification.data.NotificationCallData
import com.vc.notification.factory.getAppContext
import com.vc.utils.LibUtils
import java.time.Duration

/**
 * Creates NotificationCallData for a conference request notification.
 * The title is resolved from the peer id and the content text depends on the request type.
 */
internal fun createConfRequestData(peerId: String, type: Int): NotificationCallData =
    NotificationCallData.ConfRequest(
        senderId = peerId,
        title = getConfiguredTitle(peerId),
        text = getConfRequestContentText(type),
        requestType = type
    )

/**
 * The text joins the call type with the elapsed time, and the data always starts with onScreen set
 * to false.
 */
internal fun createCurrentCallData(
    senderUri: String,
    senderDisplayName: String,
    isP2P: Boolean,
    isSharing: Boolean,
    isAudio: Boolean,
    callDurationInMillis: Long
): NotificationCallData =
    NotificationCallData.CurrentCall(
        senderId = senderUri,
        title = getConfiguredTitle(senderUri, senderDisplayName),
        text = getTextForCurrentCall(isP2P, isAudio, callDurationInMillis),
        onScreen = false,
        isP2P = isP2P
    )

internal fun createIncomingCallData(
    senderUri: String,
    senderDisplayName: String,
    isP2P: Boolean,
    isAudio: Boolean
): NotificationCallData {
    // Audio and video differ only for peer-to-peer calls; a group invitation uses the same text
    // for both.
    val text = if(isAudio) {
        if(isP2P)
            R.string.incoming_audio_call
        else
            R.string.msg_invite_to_group_conf_notification
    } else {
        if(isP2P)
            R.string.incoming_video_call
        else
            R.string.msg_invite_to_group_conf_notification
    }

    return NotificationCallData.IncomingCall(
        senderId = senderUri,
        title = getConfiguredTitle(senderUri, senderDisplayName),
        text = getAppContext().getString(text),
        isP2P = isP2P
    )
}

/**
 * Private calls are keyed by the sender URI, and other calls by the chat id with a \c\ prefix that
 * is added only when missing, so chat id abc becomes \c\abc. This senderId becomes the missed call
 * notification's tag, so repeated calls for the same key update one notification.
 */
internal fun createMissedCallData(
    senderUri: String, chatId: String, senderDisplayName: String, isPrivate: Boolean
): NotificationCallData.MissedCall = NotificationCallData.MissedCall(
    senderId = if(isPrivate) senderUri else if (chatId.startsWith("\\c\\")) chatId else "\\c\\$chatId",
    title = getConfiguredTitle(senderUri, senderDisplayName),
    text = getAppContext().getString(if (isPrivate) R.string.msg_missed_call else R.string.msg_missed_invitation),
    isP2P = isPrivate,
)

/**
 * Group calls show the joining text whether they are audio or video.
 */
internal fun createOutgoingCallData(
    senderUri: String, senderDisplayName: String, isP2P: Boolean, isAudio: Boolean
): NotificationCallData {
    val text = if(isAudio) {
        if(isP2P)
            R.string.outgoing_audio_call
        else
            R.string.joining_a_conference
    } else {
        if(isP2P)
            R.string.outgoing_video_call
        else
            R.string.joining_a_conference
    }

    return NotificationCallData.OutgoingCall(
        senderId = senderUri,
        title = getConfiguredTitle(senderUri, senderDisplayName),
        text = getAppContext().getString(text),
        isP2P = isP2P
    )
}

/**
 * The videoSharing flag is carried in the isP2P field.
 */
internal fun createSharingData(accountId: String, videoSharing: Boolean): NotificationCallData {
    return NotificationCallData.Sharing(
        senderId = accountId,
        title = getAppContext().getString(R.string.screen_sharing),
        text = getAppContext().getString(R.string.screen_sharing_in_progress),
        isP2P = videoSharing
    )
}

/**
 * Hours are not wrapped, while minutes and seconds are taken modulo 60: 3,725,000 ms gives 1 h, 62
 * min mod 60 = 2 and 3725 s mod 60 = 5, so the result is 01:02:05.
 */
private fun formatDuration(durationInMillis: Long): String {
    val duration = Duration.ofMillis(durationInMillis)
    return String.format(
        "%02d:%02d:%02d",
        duration.toHours(),
        duration.toMinutes() % 60,
        duration.seconds % 60
    )
}

/**
 * Peer-to-peer calls are labelled audio or video, and every group call is labelled as a
 * conference.
 */
private fun getCallTypeText(isP2P: Boolean, isAudio: Boolean): String {
    val textResId = if (isP2P) {
        if (isAudio)
            R.string.item_audio_call
        else
            R.string.item_video_call
    } else {
        R.string.conference
    }
    return getAppContext().getString(textResId)
}

/**
 * Compares against ordinals because the type arrives as a plain int; an unmatched value falls back
 * to the generic conference text.
 */
private fun getConfRequestContentText(type: Int): String = getAppContext().getString(
    when {
        type == NotificationType.ENTRY_REQUEST.ordinal -> {
            R.string.conference_entrance_request
        }
        type == NotificationType.ROLE_REQUEST.ordinal -> {
            R.string.request_to_take_podium
        }
        type == NotificationType.ROLE_INVITATION.ordinal -> {
            R.string.invitation_to_take_podium
        }
        type == NotificationType.RECORD_REQUEST.ordinal -> {
            R.string.record_request
        }
        else -> {
            R.string.conference
        }
    }
)

/**
 * When the hide-info preference is on, the app name replaces any caller name; otherwise an
 * explicit display name wins over the name looked up from the URI. Callers that pass no display
 * name, such as conference requests, always use the lookup.
 */
private fun getConfiguredTitle(
    senderUri: String,
    senderDisplayName: String = ""
): String {
    val context = getAppContext()
    var title = if (!PreferencesManager.getInstance().isHideInfoCall) {
        if (senderDisplayName.isNotEmpty()) {
            senderDisplayName
        } else {
            LibUtils.getInstance().getDisplayName(senderUri)
        }
    } else { // hide all in call notifications
        context.getString(R.string.app_name)
    }

    // An empty looked-up name also falls back to the app name.
    if (title.isEmpty()) title = context.getString(R.string.app_name)
    return title
}

private fun getTextForCurrentCall(
    isP2P: Boolean, isAudio: Boolean, callDurationInMillis: Long
): String {
    val callTypeText = getCallTypeText(isP2P, isAudio)
    // A duration of zero or less shows only the call type; otherwise the formatted time follows in
    // parentheses.
    return if (callDurationInMillis > 0) {
        "$callTypeText (${formatDuration(callDurationInMillis)})"
    } else {
        callTypeText
    }
}
