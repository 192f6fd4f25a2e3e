/*
 * Builds NotificationCompat builders for chat, file-transfer, group, crash and call notifications
 * from a NotificationConfig and its NotificationActionData, and offers shared lookups into
 * VCEngine for the context, managers, icons and ids. createNotificationBuilder picks one private
 * configure function by config subtype and, for calls, by call kind. The call-status path hands
 * the shared action list to a style helper that may move some actions into a CallStyle or custom
 * RemoteViews and then clear the list. Because addActions runs after the configure step, only
 * actions still in the list become standard buttons.
 */
package com.vc.notification.factory

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.RemoteViews

import androidx.core.graphics.drawable.IconCompat

import com.prilavel.media.R
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.views.AvatarView
import com.vc.interfaces.INotificationHandler
import com.vc.interfaces.StatusBarResources
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.VCEngine
import com.vc.notification.data.NotificationActionData
import com.vc.notification.data.NotificationCallData
import com.vc.notification.data.NotificationConfig
import com.vc.notification.data.NotificationSpecialData
import com.vc.utils.ViewUtils

import java.util.UUID

import androidx.core.app.NotificationCompat.Action
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.NotificationCompat.CallStyle
import androidx.core.app.NotificationCompat.DecoratedCustomViewStyle

/**
 * Order matters here: the configure step runs first because call configurators may remove or clear
 * entries in actions, and addActions then adds only what is left. For example, an incoming call
 * with two actions on Android Q or later is cleared by setCallStyle, so no duplicate plain buttons
 * appear.
 */
fun createNotificationBuilder(config: NotificationConfig, data: NotificationActionData): NotificationCompat.Builder =
    NotificationCompat.Builder(getAppContext(), createChannel(config.channel)).apply {
        setSmallIcon(config.smallIcon)
        val contentIntent = data.contentIntent
        val deleteIntent = data.deleteIntent
        val actions = data.actions

        when(config) {
            is NotificationConfig.Chat -> {
                configureChatBuilder(this, config, contentIntent)
            }
            is NotificationConfig.Special -> {
                when(config.specialData) {
                    is NotificationSpecialData.FileTransfer -> {
                        configureFileTransferBuilder(this, config.specialData, contentIntent)
                    }
                    is NotificationSpecialData.Group -> {
                        configureGroupBuilder(this, config, contentIntent)
                    }
                    is NotificationSpecialData.Crash -> {
                        configureCrashBuilder(this, config.specialData, contentIntent)
                    }
                }
            }
            is NotificationConfig.Call -> {
                when(config.callData) {
                    is NotificationCallData.MissedCall,
                    is NotificationCallData.ConfRequest -> {
                        configureCallEventBuilder(this, config, contentIntent)
                    }
                    is NotificationCallData.IncomingCall,
                    is NotificationCallData.OutgoingCall,
                    is NotificationCallData.CurrentCall,
                    is NotificationCallData.Sharing -> {
                        configureCallStatusBuilder(this, config, contentIntent, actions)
                    }
                }
            }
        }

        // A delete intent is applied only when one was supplied; otherwise the builder keeps its
        // default.
        if(deleteIntent != null) setDeleteIntent(deleteIntent)
        addActions(this, actions)
    }

/**
 * Does nothing below Android Q or when intent is null. Otherwise it publishes a long-lived dynamic
 * shortcut built from the person's name and icon, then ties the notification to it through the
 * same id.
 */
@SuppressLint("RestrictedApi")
fun createNotificationShortcut(id: String, callPerson: Person, intent: Intent?,
                               notification: NotificationCompat.Builder) {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && intent!=null) {
        val shortcutManager = getAppContext().getSystemService(ShortcutManager::class.java)!!

        // When the per-activity limit is already reached, the first entry of the current dynamic
        // shortcut list is evicted so the add below has room.
        if (shortcutManager.dynamicShortcuts.size >= shortcutManager.maxShortcutCountPerActivity) {
            shortcutManager.removeDynamicShortcuts(listOf(shortcutManager.dynamicShortcuts.first().id))
        }

        val person = callPerson.toAndroidPerson()

        val shortcut = ShortcutInfo.Builder(getAppContext(), id)
            .setLongLived(true)
            .setShortLabel(person.name.toString())
            .setIcon(person.icon)
            .setPerson(person)
            .also { builder ->
                intent.action = "LOCATION_SHORTCUT"
                // The caller's Intent is changed in place: its action is overwritten before it
                // becomes the shortcut's launch intent.
                builder.setIntent(intent)
            }
            .build()

        shortcutManager.addDynamicShortcuts(listOf(shortcut))

        notification.setShortcutId(id)
    }
}

fun getAppContext(): Context = VCEngine.appInfo().appCtx
fun getJniManager(): JniMethodConvention = VCEngine.getManagers().appLogic.jniManager
fun getJniChatManager(): JniChatManager = JniChatManager.GetInstance()
fun getNotificationHandler(): INotificationHandler = VCEngine.getManagers().data.notificationHandler
fun getSmallIcon(resource: StatusBarResources.StatusBarResource): Int = getStatusBarResources().getIconId(resource)
/**
 * Masking with Int.MAX_VALUE clears the sign bit, so the id is always in 0..Int.MAX_VALUE; a hash
 * of -5 becomes 2147483643. Ids are random, so two calls may collide.
 */
fun generateNotificationId(): Int = (UUID.randomUUID().hashCode() and Int.MAX_VALUE)
/**
 * The two exact ids matched here skip any avatar lookup in getLargeIcon and fall back to the app
 * icon.
 */
fun isSpecialId(id: String): Boolean = id == "locked_id" || id == "hidden_id"
/**
 * The JvmName keeps this extension from clashing on the JVM with the top-level
 * isSpecialId(String), since both would compile to a static method taking one String.
 */
@JvmName("isSpecialIdOf") fun String.isSpecialId(): Boolean = isSpecialId(this)

/**
 * Branches are checked in order: an empty or special id yields null, isUser wins over
 * isConference, and anything else gets a group-chat avatar sized by R.dimen.avatar_size. A null
 * from any branch falls back to the app icon bitmap.
 */
fun getLargeIcon(id: String = "", isUser: Boolean = false, isConference: Boolean = false): Bitmap {
    val appContext = getAppContext()

    return when {
        (id.isEmpty() || isSpecialId(id)) -> null
        (isUser) -> AvatarHelper.getUserAvatar(id)
        (isConference) -> AvatarHelper.getMultiAvatar(id, AvatarView.AvatarType.CONFERENCE, true)
        else -> AvatarHelper.getMultiAvatarForGroupChat(id, appContext.resources.getDimension(R.dimen.avatar_size).toInt(),
            AvatarView.AvatarType.CHAT, true)
    } ?: ViewUtils.getAppIconBitmap(appContext)
}

private fun addActions(builder: NotificationCompat.Builder, actions: List<Action>?) {
    // A null or empty list adds nothing.
    actions?.takeIf { it.isNotEmpty() }?.forEach { builder.addAction(it) }
}

private fun getStatusBarResources() : StatusBarResources = VCEngine.appInfo().guiHelper.statusBarResources

/**
 * The pending intent becomes a high-priority full-screen intent instead of a content intent. Only
 * outgoing calls and sharing are colorized. Incoming and outgoing calls use the system CallStyle.
 * Current calls and sharing use the custom layout, and onScreen is read only from CurrentCall and
 * is false for sharing.
 */
@SuppressLint("FullScreenIntentPolicy")
private fun configureCallStatusBuilder(builder: NotificationCompat.Builder, call: NotificationConfig.Call,
                                       intent: PendingIntent?, actions: ArrayList<Action>) {
    val callData = call.callData

    builder.setFullScreenIntent(intent, true)

    builder.setContentTitle(callData.title)
    builder.setContentText(callData.text)
    builder.setOngoing(false)
    builder.setColorized(callData is NotificationCallData.OutgoingCall || callData is NotificationCallData.Sharing)
    builder.setOnlyAlertOnce(true)
    builder.setShowWhen(true)

    val isIncomingCall = (callData is NotificationCallData.IncomingCall)
    val isOutgoingCall = (callData is NotificationCallData.OutgoingCall)

    if(isIncomingCall || isOutgoingCall) {
        setCallStyle(builder, call.largeIcon,
            callData.title,
            (callData is NotificationCallData.IncomingCall),
            actions)
    } else {
        val onScreen = if(callData is NotificationCallData.CurrentCall) callData.onScreen else false

        setCustomCallStyle(builder, call.largeIcon,
            callData.title,
            callData.text,
            (callData is NotificationCallData.Sharing),
            onScreen,
            actions)
    }
}

private fun configureChatBuilder(builder: NotificationCompat.Builder, chat: NotificationConfig.Chat,
                                 intent: PendingIntent?): NotificationCompat.Builder {
    builder.setContentIntent(intent)
    builder.setContentTitle(chat.messageData.chatName)
    builder.setContentText(chat.messageData.messageText)
    builder.setAutoCancel(true)

    return builder
}

private fun configureCallEventBuilder(builder: NotificationCompat.Builder, call: NotificationConfig.Call,
                                      intent: PendingIntent?): NotificationCompat.Builder {
    val callData = call.callData

    builder.setContentIntent(intent)
    builder.setContentTitle(callData.title)
    builder.setContentText(callData.text)
    builder.setLargeIcon(call.largeIcon)
    // Only missed calls disappear when tapped; conference requests stay in the shade.
    builder.setAutoCancel((callData is NotificationCallData.MissedCall))

    return builder
}

private fun configureCrashBuilder(builder: NotificationCompat.Builder, crash: NotificationSpecialData.Crash,
                                  intent: PendingIntent?): NotificationCompat.Builder {
    builder.setContentIntent(intent)
    builder.setContentTitle(crash.title)
    builder.setContentText(crash.text)
    builder.setOngoing(false)
    builder.setAutoCancel(true)

    return builder
}

private fun configureFileTransferBuilder(builder: NotificationCompat.Builder, transfer: NotificationSpecialData.FileTransfer,
                                         intent: PendingIntent?): NotificationCompat.Builder {
    builder.setContentIntent(intent)
    builder.setContentTitle(transfer.title)
    // Progress is measured against a fixed maximum of 100. Silent plus alert-once keeps repeated
    // updates from sounding again.
    builder.setProgress(100, transfer.progress, false)
    builder.setSilent(true)
    builder.setOnlyAlertOnce(true)

    return builder
}

private fun configureGroupBuilder(builder: NotificationCompat.Builder, group: NotificationConfig.Special,
                                  intent: PendingIntent?): NotificationCompat.Builder {
    builder.setContentIntent(intent)
    builder.setContentTitle(group.specialData.title)
    builder.setLargeIcon(group.largeIcon)

    return builder
}

/**
 * Works only on Android Q and later; below that the actions are left untouched and become plain
 * buttons. For incoming calls, actions[0] supplies the decline intent and actions[1] the answer
 * intent. For outgoing calls, actions[0] supplies the hang-up intent. A missing action throws
 * IndexOutOfBoundsException, and a null intent throws IllegalArgumentException from
 * requireNotNull.
 */
private fun setCallStyle(builder: NotificationCompat.Builder, largeIcon: Bitmap, title: String,
                         isIncoming: Boolean, actions: MutableList<Action>) {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val person = Person.Builder()
            .apply {
                setName(title)
                setIcon(IconCompat.createWithBitmap(largeIcon))
            }
            .build()

        val style = if(isIncoming) {
            CallStyle.forIncomingCall(
                person,
                requireNotNull(actions[0].actionIntent),
                requireNotNull(actions[1].actionIntent)
            )
        } else {
            CallStyle.forOngoingCall(
                person,
                requireNotNull(actions[0].actionIntent)
            )
        }

        // CallStyle renders its own buttons, so the list is emptied to keep addActions from adding
        // them a second time.
        actions.clear()
        builder.setStyle(style)
    }
}

/**
 * The collapsed view shows avatar, name and status, and the expanded view adds the buttons.
 * Non-sharing calls need at least three actions, because pruning removes index 2 in the worst
 * case.
 */
private fun setCustomCallStyle(builder: NotificationCompat.Builder, largeIcon: Bitmap, title: String,
                               description: String, isSharing: Boolean,
                               onScreen: Boolean, actions: MutableList<Action>) {
    if(!isSharing) {
        val canBeShown = Settings.canDrawOverlays(getAppContext())
        val isOverlayShown = VCEngine.appInfo().guiHelper.overlayViewManager.isShowing

        // Drop the actions that do not fit the overlay permission and state
        val index = if(canBeShown) 1 else 2

        // Trace with [A0, A1, A2]: without overlay permission index 2 goes, leaving [A0, A1]. With
        // permission index 1 goes, leaving [A0, A2], and if an overlay is already showing or
        // onScreen is true index 1 goes again, leaving [A0]. Pruning also runs below Android Q,
        // where the remaining actions become plain buttons.
        actions.removeAt(index)

        if(canBeShown && (isOverlayShown || onScreen)) {
            actions.removeAt(1)
        }
    }

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val context = getAppContext()
        val layout = R.layout.custom_conference_notification

        // The collapsed view carries no buttons; both views inflate the same layout.
        val contentView = RemoteViews(context.packageName, layout).apply {
            setImageViewBitmap(R.id.user_avatar, largeIcon)
            setTextViewText(R.id.user_name, title)
            setTextViewText(R.id.conference_status, description)
        }

        val customView = RemoteViews(context.packageName, layout).apply {
            setImageViewBitmap(R.id.user_avatar, largeIcon)
            setTextViewText(R.id.user_name, title)
            setTextViewText(R.id.conference_status, description)

            if(isSharing) {
                configureScreenSharingView(this, actions)
            } else {
                configureRegularConferenceView(this, actions)
            }
        }

        builder.setStyle(DecoratedCustomViewStyle())

        builder.setCustomContentView(contentView)
        builder.setCustomBigContentView(customView)
        // The avatar is already drawn inside the layout, so the large icon is cleared; the cast
        // picks the Bitmap overload of setLargeIcon.
        builder.setLargeIcon(null as Bitmap?)

        // The buttons now live in the RemoteViews, so the list is cleared to stop addActions from
        // duplicating them.
        actions.clear()
    }
}

/**
 * actions[0] sets the end button's label and click intent. An optional second action reveals the
 * picture-in-picture button. When there is none the button is INVISIBLE rather than GONE, so it
 * still keeps its space in the layout. After pruning to [A0], the button stays hidden.
 */
private fun configureRegularConferenceView(rv: RemoteViews, actions: MutableList<Action>) {
    rv.setViewVisibility(R.id.conf_buttons_container, View.VISIBLE)

    rv.setTextViewText(R.id.end_text, actions[0].title)
    rv.setOnClickPendingIntent(R.id.button_end, requireNotNull(actions[0].actionIntent))

    actions.getOrNull(1)?.let {
        rv.setViewVisibility(R.id.button_pip, View.VISIBLE)
        rv.setOnClickPendingIntent(R.id.button_pip, requireNotNull(it.actionIntent))
    } ?: run {
        rv.setViewVisibility(R.id.button_pip, View.INVISIBLE)
    }
}

/**
 * Only the first action is used; it wires the end-sharing button.
 */
private fun configureScreenSharingView(rv: RemoteViews, actions: MutableList<Action>) {
    rv.setViewVisibility(R.id.button_end_sharing, View.VISIBLE)
    rv.setOnClickPendingIntent(R.id.button_end_sharing, requireNotNull(actions[0].actionIntent))
}
