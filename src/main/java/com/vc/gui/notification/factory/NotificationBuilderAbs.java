/*
 * Base class for notification builders. Each build method gathers a title, status text, small icon
 * id, large bitmap, ongoing and mute flags and an action holder from conference state, mostly
 * through Ext. It then passes them with a numeric id to the abstract createNotification, which a
 * subclass implements. ActionProvider wraps NotificationActionManager to produce the sharing,
 * current-call and incoming-call action sets. The crash notification also adds auto-cancel and a
 * content intent after createNotification returns.
 */
package com.vc.gui.notification.factory;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.prilavel.media.R;
import com.vc.data.notification.NotificationActionManager;
import com.vc.data.notification.NotificationActionType;
import com.vc.data.notification.NotificationIntentHolder;
import com.vc.data.notification.NotificationsStorage;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.notification.util.Ext;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.IntentStarter;
import com.vc.model.VCEngine;
import com.vc.utils.ViewUtils;
import com.vc.utils.txt.AppName;

abstract class NotificationBuilderAbs {
    /**
     * Request code for the crash notification's PendingIntent; because it is fixed, repeated crash
     * notifications reuse the same request code.
     */
    private final static int REQUEST_CODE = 1;

    NotificationCompat.Builder buildAppStateNotification() {
        final String appName = Ext.getString(R.string.app_name);
        final String notifyText = Ext.getString(R.string.msg_notification_status_online);
        final StatusBarResources resources = Ext.obtainResource();
        final StatusBarResources.StatusBarResource res = StatusBarResources.StatusBarResource.ONLINE;

        // The app-state notification is neither ongoing nor muted and carries an empty action
        // holder.
        return createNotification(4,
                appName,
                notifyText,
                resources.getIconId(res),
                Ext.decodeResource(res),
                false,
                false,
                new NotificationIntentHolder());
    }

    NotificationCompat.Builder buildOutgoingCallNotification() {

        final boolean isP2P = Ext.isP2PCall();
        final String interlocutorId = Ext.getConferenceManager().getInterlocutorId();
        final int iconId = Ext.obtainResource().getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE);
        String interlocutorName = Ext.getConferenceManager().getInterlocutorName();
        // An empty interlocutor name is replaced by the generic conference label.
        if (interlocutorName.isEmpty()) {
            interlocutorName = VCEngine.appInfo().getAppCtx().getString(R.string.conference);
        }

        // A P2P call shows the stored peer icon, and any other call shows a multi-user conference
        // avatar for the same id.
        final Bitmap userBigIcon = isP2P
                ? NotificationsStorage.getPeerNotifyBigIcon(interlocutorId)
                : AvatarHelper.getMultiAvatar(interlocutorId, AvatarView.AvatarType.CONFERENCE, true);

        final String status = isP2P
                ? Ext.getString(Ext.isAudioCall() ? R.string.outgoing_audio_call : R.string.outgoing_video_call)
                : Ext.getString(R.string.joining_a_conference);

        // The outgoing-call notification is ongoing and uses the current-call action set.
        return createNotification(1,
                interlocutorName,
                status,
                iconId,
                userBigIcon,
                true,
                false,
                ActionProvider.obtainConferenceActions(interlocutorId));
    }

    NotificationCompat.Builder buildConferenceNotification(@NonNull final String subject,
                                                           final boolean isSharing,
                                                           final boolean mute) {
        String status;
        String title;

        final boolean isP2P = Ext.isP2PCall();
        final String interlocutorId = Ext.getConferenceManager().getInterlocutorId();

        // Example: with an empty subject, isSharing true gives the sharing-in-progress text, and a
        // non-sharing P2P audio call gives the audio-call label. A non-empty subject becomes the
        // status unchanged, whether or not sharing is on.
        if (subject.isEmpty()) {
            status = Ext.getString(R.string.screen_sharing_in_progress);
            String callType = Ext.getString(R.string.conference);

            if (isP2P) {
                callType = Ext.getString(Ext.isAudioCall()
                        ? R.string.item_audio_call
                        : R.string.item_video_call);
            }

            if (!isSharing) {
                status = callType;
            }
        } else {
            status = subject;
        }

        Bitmap userNotifyBigIcon;
        if (isP2P) {
            title = isSharing
                    ? Ext.getString(R.string.screen_sharing)
                    : Ext.getConferenceManager().getInterlocutorName();
            userNotifyBigIcon = NotificationsStorage.getPeerNotifyBigIcon(interlocutorId);
        } else {
            // For group calls the title is the conference topic, or the conference label when the
            // topic is null or empty, unless sharing is on.
            title = isSharing
                    ? Ext.getString(R.string.screen_sharing)
                    : Ext.getConferenceManager().getConferenceTopic();

            if (title == null || title.isEmpty()) {
                title = Ext.getString(R.string.conference);
            }

            userNotifyBigIcon =
                    AvatarHelper.getMultiAvatar(interlocutorId, AvatarView.AvatarType.CONFERENCE, true);
        }

        final int iconId = Ext.obtainResource().getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE);

        // The ongoing flag follows isSharing, and sharing also switches the actions to the sharing
        // set.
        return createNotification(1,
                isSharing ? Ext.getString(R.string.screen_sharing) : title,
                status,
                iconId,
                userNotifyBigIcon,
                isSharing,
                mute,
                isSharing ? ActionProvider.obtainSharingActions() :
                        ActionProvider.obtainConferenceActions(interlocutorId));
    }

    NotificationCompat.Builder buildReceiveCallNotification(final boolean inConference) {
        final Context ctx = VCEngine.appInfo().getAppCtx();
        final boolean isP2P = Ext.isP2PCall();
        final String interlocutorId = Ext.getConferenceManager().getInterlocutorId();
        String title = Ext.getConferenceManager().getInterlocutorName();

        String appName = ctx.getString(R.string.app_name);
        Bitmap icon = ViewUtils.getAppIconBitmap(ctx);
        // When info is hidden, the heading stays the app name and the icon stays the app icon, so
        // no caller details are shown.
        final boolean isHideInfo = new PreferencesManager(ctx).isHideInfoCall();
        if (!isHideInfo) {
            if (title.isEmpty()) {
                title = appName;
            }

            // The peer icon is used only when an interlocutor id is present; otherwise the app
            // icon remains.
            if (!interlocutorId.isEmpty()) {
                icon = NotificationsStorage.getPeerNotifyBigIcon(interlocutorId);
            }

            // Example: a group call whose id has no "@" takes the conference name as heading and
            // the conference avatar as icon, replacing any peer icon set above.
            if (isP2P || interlocutorId.contains("@")) {
                appName = title;
            } else {
                appName = Ext.getConfName();
                icon = AvatarHelper.getMultiAvatar(interlocutorId, AvatarView.AvatarType.CONFERENCE, true);
            }
        }

        final String status = isP2P
                ? Ext.getString(Ext.isAudioCall() ? R.string.incoming_audio_call : R.string.incoming_video_call)
                : Ext.getString(R.string.msg_invite_to_group_conf_notification);

        final int iconId = Ext.obtainResource().getIconId(StatusBarResources.StatusBarResource.INCOMING_INVITATION);

        // The id depends on inConference, 5 when already in a conference and 6 otherwise.
        return createNotification(inConference ? 5 : 6,
                appName,
                status,
                iconId,
                icon,
                false,
                false,
                ActionProvider.obtainIncomingActions(interlocutorId));
    }

    NotificationCompat.Builder buildCrashNotification(final String subject,
                                                      final String body) {
        NotificationCompat.Builder builder;
        Context ctx = VCEngine.appInfo().getAppCtx();
        final String title = Ext.getString(R.string.exception_handler);
        final String appName = AppName.format(R.string.crash_notification);
        final StatusBarResources resources = Ext.obtainResource();
        final StatusBarResources.StatusBarResource res = StatusBarResources.StatusBarResource.ONLINE;

        builder = createNotification(7,
                title,
                appName,
                resources.getIconId(res),
                Ext.decodeResource(res),
                false,
                false,
                new NotificationIntentHolder());

        // Auto-cancel lets a tap both open the send-crash intent and dismiss the notification.
        builder.setAutoCancel(true);
        builder.setContentIntent(PendingIntent
                .getActivity(ctx,
                        REQUEST_CODE,
                        IntentStarter.getSendCrashIntent(ctx, body, subject),
                        CustomIntent.FLAG_UPDATE_CURRENT));

        return builder;
    }

    /**
     * Subclasses build the actual notification from these parts; id picks which notification is
     * meant, and holder supplies its actions.
     */
    abstract NotificationCompat.Builder createNotification(int id,
                                                           String title,
                                                           String status,
                                                           int iconId,
                                                           Bitmap userIcon,
                                                           boolean onGoing,
                                                           boolean mute,
                                                           NotificationIntentHolder holder);

    /**
     * Thin wrappers that choose the NotificationActionType and arguments for each kind of action
     * set.
     */
    static class ActionProvider {
        static NotificationIntentHolder obtainSharingActions() {
            return NotificationActionManager.Companion.provideNotificationActions(
                    NotificationActionType.SHARING);
        }

        /**
         * Passes whether the current call is P2P along with the interlocutor id.
         */
        static NotificationIntentHolder obtainConferenceActions(final String interlocutorId) {
            return NotificationActionManager.Companion.provideNotificationActions(
                    NotificationActionType.CURRENT_CALL,
                    interlocutorId,
                    Ext.isP2PCall());
        }

        static NotificationIntentHolder obtainIncomingActions(final String interlocutorId) {
            return NotificationActionManager.Companion.provideNotificationActions(
                    NotificationActionType.INCOMING_CALL,
                    interlocutorId);
        }
    }
}
