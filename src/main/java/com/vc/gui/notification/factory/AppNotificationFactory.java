/*
 * Lazily created singleton that hands out NotificationCompat.Builder objects for the app's
 * notifications. Most methods delegate to one shared NotificationBuilderAbs, a
 * ServiceNotificationBuilder created on first use and reused after that. The file-transfer
 * notification is built here directly: a channel from NotificationChannelFactory, a status-bar
 * icon, localized progress text, a progress bar and one action from NotificationActionManager.
 */
package com.vc.gui.notification.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.prilavel.media.R;
import com.vc.data.notification.NotificationActionManager;
import com.vc.data.notification.NotificationActionType;
import com.vc.data.notification.NotificationIntentHolder;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.VCEngine;

public class AppNotificationFactory {
    /**
     * Created by the first getInstance call and then returned on every later call.
     */
    private static AppNotificationFactory sInstance;
    /**
     * Created lazily by getBuilder and reused for every build call after that.
     */
    private NotificationBuilderAbs mBuilder;

    private AppNotificationFactory() {
    }

    /**
     * The only place that chooses the concrete builder subclass.
     */
    private NotificationBuilderAbs createNewInstance() {
        return new ServiceNotificationBuilder();
    }

    @NonNull
    private NotificationBuilderAbs getBuilder() {
        if (mBuilder == null) {
            mBuilder = createNewInstance();
        }
        return mBuilder;
    }

    public static AppNotificationFactory getInstance() {
        if (sInstance == null) {
            sInstance = new AppNotificationFactory();
        }
        return sInstance;
    }

    public NotificationCompat.Builder buildAppStateNotification() {
        return getBuilder().buildAppStateNotification();
    }

    public NotificationCompat.Builder buildOutgoingCallNotification() {
        return getBuilder().buildOutgoingCallNotification();
    }

    public NotificationCompat.Builder buildConferenceNotification() {
        // Passes an empty subject, no sharing and no mute, so the builder falls back to the
        // conference or call-type text for the status line.
        return getBuilder().buildConferenceNotification("", false, false);
    }

    public NotificationCompat.Builder buildConferenceNotification(final String subject,
                                                                  final boolean isSharing,
                                                                  final boolean mute) {
        return getBuilder().buildConferenceNotification(subject, isSharing, mute);
    }

    public NotificationCompat.Builder buildReceiveCallNotification(final boolean inConference) {
        return getBuilder().buildReceiveCallNotification(inConference);
    }

    public NotificationCompat.Builder buildCrashNotification(final String subject,
                                                             final String body) {
        return getBuilder().buildCrashNotification(subject, body);
    }

    public NotificationCompat.Builder buildFileTransferNotification(Context context,
                                                                    boolean isDownloading,
                                                                    int messageId,
                                                                    int progress,
                                                                    int remaining,
                                                                    int overall) {
        // The channel is created before the builder because NotificationCompat.Builder takes the
        // channel id in its constructor.
        final String notificationChannelId =
                NotificationChannelFactory.getInstance().createChannel(16);

        final int resourceId = VCEngine.appInfo().getGuiHelper().getStatusBarResources()
                .getIconId(StatusBarResources.StatusBarResource.ONLINE);
        // Both counts are passed as strings into either the downloading or the sending message;
        // for example remaining 2 and overall 5 are passed as "2" and "5".
        final String text = isDownloading
                ? context.getString(R.string.notification_loading_files, String.valueOf(remaining), String.valueOf(overall))
                : context.getString(R.string.notification_sending_files, String.valueOf(remaining), String.valueOf(overall));
        final NotificationIntentHolder holder =
                NotificationActionManager.Companion.provideNotificationActions(
                        NotificationActionType.FILE_TRANSFER,
                        "",
                        false,
                        "",
                        "",
                        "",
                        true,
                        0,
                        messageId,
                        isDownloading
                );

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, notificationChannelId);

        builder.setSmallIcon(resourceId);
        builder.setContentText(text);
        // The bar has a maximum of 100 and is determinate, so progress is read as a percentage; 40
        // fills 40 percent of it.
        builder.setProgress(100, progress, false);
        builder.setLocalOnly(true);
        // Ongoing and not auto-cancelled, so the user cannot swipe it away and tapping does not
        // remove it; the caller has to cancel it.
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        // Only the first action is used, so the holder for FILE_TRANSFER must contain at least
        // one, or get(0) throws IndexOutOfBoundsException.
        builder.addAction(holder.getActions().get(0));

        return builder;
    }
}
