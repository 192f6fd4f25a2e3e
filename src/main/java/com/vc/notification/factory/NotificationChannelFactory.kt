package com.vc.notification.factory

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import com.vc.notification.data.NotificationChannelType
import com.vc.notification.data.NotificationSets

/**
 * Method to create another notification channel
 */
internal fun createChannel(type: NotificationChannelType): String {
    val channel = when (type) {
        NotificationChannelType.CRASH_REPORT -> configureCrashChannel()
        NotificationChannelType.CALL_STATUS -> configureCallStatusChannel()
        NotificationChannelType.INCOMING_CALL -> configureIncomingCallChannel()
        NotificationChannelType.INCOMING_CALL_BACKGROUND -> configureIncomingCallBackgroundChannel()
        NotificationChannelType.MISSED_CALL -> configureMissedCallChannel()
        NotificationChannelType.INCOMING_CHAT -> configureIncomingChatChannel()
        NotificationChannelType.INCOMING_CHAT_IN_CONF -> configureIncomingChatInConfChannel()
        NotificationChannelType.INCOMING_CONF_CHAT -> configureIncomingConfChatChannel()
        NotificationChannelType.INCOMING_CHAT_SILENT -> configureIncomingSilentChatChannel()
    }
    // Registering a channel whose id already exists updates it instead of duplicating it, so this
    // is run on every start; Android keeps user-changed importance, sound and vibration.
    getNotificationManager().createNotificationChannel(channel)
    return channel.id
}

/**
 * Method to get access to notification manager
 */
private fun getNotificationManager(): NotificationManager {
    val context = getAppContext()
    return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}

/**
 * Method to cleanup old channels and create new ones
 */
internal fun initChannels() {
    // Each channel type is created once; each configure function first deletes its superseded ids,
    // so old channels vanish before the new ones are registered.
    NotificationChannelType.entries.forEach(::createChannel)
}

/**
 * Method to remove old (by id) notification channel
 */
private fun removeOldNotificationsChannel(id: String) {
    // Deleting is skipped when the channel is absent, which keeps repeated starts from touching
    // channels that are already gone.
    if (getNotificationManager().getNotificationChannel(id) != null) {
        getNotificationManager().deleteNotificationChannel(id)
    }
}

/**
 * Method to configure notification channel for displaying information about active call
 *
 * @return channel
 */
private fun configureCallStatusChannel(): NotificationChannel {
    // Channel settings cannot be changed by the app after creation, so changing them means a new
    // id and deleting the previous one.
    removeOldNotificationsChannel("123")

    val appContext = getAppContext()
    // Low importance keeps the ongoing-call notification silent and out of heads-up display.
    val channel = NotificationChannel(
        "141",
        appContext.getString(com.prilavel.media.R.string.notification_channel_call_status),
        NotificationManager.IMPORTANCE_LOW
    ).apply {
        description = appContext.getString(com.prilavel.media.R.string.notification_channel_call_status_description)
        setShowBadge(false)
    }
    return channel
}

/**
 * Method to configure notification channel for displaying information about app's crash
 *
 * @return channel
 */
private fun configureCrashChannel(): NotificationChannel {
    removeOldNotificationsChannel("131")
    val channel = NotificationChannel(
        "140",
        getAppContext().getString(com.prilavel.media.R.string.exception_handler),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        setShowBadge(false)
    }
    return channel
}

/**
 * Method to configure notification channel for displaying information about incoming calls in background
 *
 * @return channel
 */
private fun configureIncomingCallBackgroundChannel(): NotificationChannel {
    // Three ids are removed here because this channel has been replaced several times.
    removeOldNotificationsChannel("129")
    removeOldNotificationsChannel("133")
    removeOldNotificationsChannel("143")

    val channel = NotificationChannel(
        "153",
        getAppContext().getString(com.prilavel.media.R.string.msg_incoming_call_background),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        // Sound and vibration are cleared so the channel itself never rings; Android fixes these
        // once the channel exists.
        vibrationPattern = null
        setSound(null, null)
        setShowBadge(false)
    }
    return channel
}

/**
 * Method to configure notification channel for displaying information about incoming calls
 *
 * @return channel
 */
private fun configureIncomingCallChannel(): NotificationChannel {
    removeOldNotificationsChannel("127")
    removeOldNotificationsChannel("132")
    // Default importance avoids heads-up display, and the channel stays silent, with no sound or
    // vibration of its own.
    val channel = NotificationChannel(
        "142",
        getAppContext().getString(com.prilavel.media.R.string.msg_incoming_call),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        vibrationPattern = null
        setSound(null, null)
        setShowBadge(false)
    }
    return channel
}

/**
 * Method to configure notification channel for displaying information about incoming messages
 *
 * @return channel
 */
private fun configureIncomingChatChannel(): NotificationChannel {
    removeOldNotificationsChannel("125")
    removeOldNotificationsChannel("135")
    val channel = NotificationChannel(
        "145",
        getAppContext().getString(com.prilavel.media.R.string.notification_channel_chat),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        description = getAppContext().getString(com.prilavel.media.R.string.notification_channel_incoming_chat_description)
        // Vibrates for 250 ms twice with a 250 ms pause, starting with no delay; sound stays the
        // system default.
        vibrationPattern = NotificationSets.DEFAULT_VIBRATE_PATTERN
    }
    return channel
}

/**
 * Method to configure notification channel for displaying information about incoming messages in conference
 *
 * @return channel
 */
private fun configureIncomingChatInConfChannel(): NotificationChannel {
    removeOldNotificationsChannel("136")
    // Chat inside a conference vibrates without sound so it does not disturb the conference audio.
    val channel = NotificationChannel(
        "146",
        getAppContext().getString(com.prilavel.media.R.string.notification_channel_chat_in_conf),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        description =
            getAppContext().getString(com.prilavel.media.R.string.notification_channel_incoming_chat_in_conf_description)
        vibrationPattern = NotificationSets.DEFAULT_VIBRATE_PATTERN
        setSound(null, null)
    }
    return channel
}

/**
 * Method to configure notification channel for displaying information about incoming conference chat messages
 *
 * @return channel
 */
private fun configureIncomingConfChatChannel(): NotificationChannel {
    removeOldNotificationsChannel("137")
    // High importance allows heads-up display while sound is still cleared.
    val channel = NotificationChannel(
        "147",
        getAppContext().getString(com.prilavel.media.R.string.notification_channel_conf_chat),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        description =
            getAppContext().getString(com.prilavel.media.R.string.notification_channel_incoming_conf_chat_description)
        vibrationPattern = NotificationSets.DEFAULT_VIBRATE_PATTERN
        setSound(null, null)
    }
    return channel
}

/**
 * Method to configure notification channel for displaying information about silent incoming messages
 *
 * @return channel
 */
private fun configureIncomingSilentChatChannel(): NotificationChannel {
    removeOldNotificationsChannel("138")
    removeOldNotificationsChannel("148")

    // Neither vibration nor sound, so these messages show without alerting the user.
    val channel = NotificationChannel(
        "158",
        getAppContext().getString(com.prilavel.media.R.string.notification_channel_silent_chat),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        description =
            getAppContext().getString(com.prilavel.media.R.string.notification_channel_incoming_silent_chat_description)
        vibrationPattern = null
        setSound(null, null)
    }
    return channel
}

/**
 * Method to configure notification channel for displaying information about incoming missed call
 *
 * @return channel
 */
private fun configureMissedCallChannel(): NotificationChannel {
    removeOldNotificationsChannel("124")
    removeOldNotificationsChannel("134")

    // Keeps the default sound and adds the shared vibration pattern.
    val channel = NotificationChannel(
        "144",
        getAppContext().getString(com.prilavel.media.R.string.notification_channel_missed_call),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        vibrationPattern = NotificationSets.DEFAULT_VIBRATE_PATTERN
    }
    return channel
}
