/*
 * Turns a notification request into a NotificationCompat.Builder on the channel that
 * NotificationChannelFactory returns for its type code. Call status notifications get an ongoing
 * call style for a one-to-one call, or a custom layout for a conference. Incoming calls get a
 * full-screen intent and an incoming call style. Other types keep only the common title, text,
 * icon and content intent. On Android Q and later, the styled paths move the actions into the
 * style or layout and empty the list, so only actions still in the list become plain buttons.
 */
package com.vc.gui.notification.factory;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.Person;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.prilavel.media.R;
import com.vc.data.notification.NotificationIntentHolder;
import com.vc.gui.notification.util.Ext;
import com.vc.model.VCEngine;

import java.util.List;
import java.util.Objects;

public class ServiceNotificationBuilder extends NotificationBuilderAbs {

    /**
     * Builds the conference call status view and reads the action list by position. Action 0 ends
     * the call or the screen sharing. Action 1 is the PiP action used when overlay permission is
     * missing, and action 2 is the one used when it is granted. A missing index throws
     * IndexOutOfBoundsException.
     */
    private void createStyledConferenceBuilder(Context context,
                                               NotificationCompat.Builder notificationBuilder,
                                               List<NotificationCompat.Action> actions,
                                               Bitmap largeIcon,
                                               String contentTitle,
                                               String contentText, boolean isPipRequested) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            RemoteViews contentViewCollapsed = new RemoteViews(context.getPackageName(), R.layout.custom_conference_notification);
            contentViewCollapsed.setImageViewBitmap(R.id.user_avatar, largeIcon);
            contentViewCollapsed.setTextViewText(R.id.user_name, contentTitle);
            contentViewCollapsed.setTextViewText(R.id.conference_status, contentText);

            notificationBuilder.setCustomContentView(contentViewCollapsed);
            // The collapsed view shows only avatar, name and status. The expanded view uses the
            // same layout but also reveals buttons.
            RemoteViews contentViewExpanded = new RemoteViews(context.getPackageName(), R.layout.custom_conference_notification);
            contentViewExpanded.setImageViewBitmap(R.id.user_avatar, largeIcon);
            contentViewExpanded.setTextViewText(R.id.user_name, contentTitle);

            contentViewExpanded.setTextViewText(R.id.conference_status, contentText);
            // Screen sharing is detected by matching the content text against the localized status
            // string. The caller must pass exactly that text for the end-sharing button to appear.
            if (contentText.equals(Ext.getString(R.string.screen_sharing_in_progress))) {
                contentViewExpanded.setViewVisibility(R.id.button_end_sharing, View.VISIBLE);
                contentViewExpanded.setOnClickPendingIntent(R.id.button_end_sharing, Objects.requireNonNull(actions.get(0).getActionIntent()));
            } else {
                contentViewExpanded.setViewVisibility(R.id.conf_buttons_container, View.VISIBLE);
                contentViewExpanded.setTextViewText(R.id.end_text, actions.get(0).getTitle());
                contentViewExpanded.setOnClickPendingIntent(R.id.button_end, Objects.requireNonNull(actions.get(0).getActionIntent()));
                boolean isOverlayPermDenied = !Settings.canDrawOverlays(context);
                boolean isOverlayOnScreen = VCEngine
                        .appInfo()
                        .getGuiHelper()
                        .getOverlayViewManager()
                        .isShowing();

                // Parsed as denied || (!showing && !requested). With permission granted, no
                // overlay showing and no PiP requested, the button is shown with action 2. With
                // permission denied, it is shown with action 1 whatever the other flags are.
                if (isOverlayPermDenied || !isOverlayOnScreen && !isPipRequested) {
                    contentViewExpanded.setViewVisibility(R.id.button_pip, View.VISIBLE);
                    NotificationCompat.Action action = isOverlayPermDenied
                            ? actions.get(1) : actions.get(2);
                    contentViewExpanded.setOnClickPendingIntent(R.id.button_pip,
                            action.getActionIntent());
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift.
                    contentViewExpanded.setViewVisibility(R.id.button_pip, View.INVISIBLE);
                }
            }
            notificationBuilder.setCustomBigContentView(contentViewExpanded);
            // The buttons now live in the custom view, so the list is emptied to stop
            // createNotification from adding them again as standard actions.
            actions.clear();
        } else {
            notificationBuilder.setLargeIcon(largeIcon);
        }
        notificationBuilder.setOngoing(true);
    }

    /**
     * Following CallStyle.forIncomingCall, action 0 is the decline intent and action 1 is the
     * answer intent. Both must be non-null, or requireNonNull throws.
     */
    private void createStyledIncomingCallBuilder(
            NotificationCompat.Builder notificationBuilder,
            List<NotificationCompat.Action> actions,
            String username,
            Bitmap largeIcon
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Person.Builder personBuilder = new Person.Builder();
            personBuilder.setName(username);
            personBuilder.setIcon(IconCompat.createWithBitmap(largeIcon));

            Person caller = personBuilder.build();

            NotificationCompat.CallStyle callStyle = NotificationCompat.CallStyle.forIncomingCall(
                    caller,
                    Objects.requireNonNull(actions.get(0).getActionIntent()),
                    Objects.requireNonNull(actions.get(1).getActionIntent())
            );

            actions.clear();

            notificationBuilder.setStyle(callStyle);
        }

        // Large icon and ongoing flag are set on every version, so before Q the notification still
        // shows the caller picture and keeps its actions as buttons.
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setOngoing(true);
    }

    private void createStyledOutgoingCallBuilder(NotificationCompat.Builder notificationBuilder,
                                                 List<NotificationCompat.Action> actions,
                                                 String username, Bitmap largeIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Person.Builder personBuilder = new Person.Builder();
            personBuilder.setName(username);
            personBuilder.setIcon(IconCompat.createWithBitmap(largeIcon));
            Person caller = personBuilder.build();
            // An outgoing call needs only action 0, which becomes the hang-up intent.
            NotificationCompat.CallStyle callStyle = NotificationCompat.CallStyle.forOngoingCall(caller, Objects.requireNonNull(actions.get(0).getActionIntent()));
            actions.clear();
            notificationBuilder.setStyle(callStyle);
        }
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setOngoing(true);
    }

    @Override
    public NotificationCompat.Builder createNotification(int notificationType, String title, String content,
                                  int priority, Bitmap largeIcon, boolean isOngoing,
                                  boolean isPipRequested,
                                  NotificationIntentHolder intentHolder) {
        Context context = VCEngine.appInfo().getAppCtx();
        // Ensures the channel exists, and removes its outdated versions, before the builder is
        // tied to its id.
        String channelId = NotificationChannelFactory.getInstance().createChannel(notificationType);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        PendingIntent contentIntent = intentHolder.getContentIntent();
        PendingIntent deleteIntent = intentHolder.getDeleteIntent();
        // This list is shortened or emptied below, and whatever remains is added as buttons at the
        // end.
        List<NotificationCompat.Action> actions = intentHolder.getActions();

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        // The priority argument is passed as the small icon resource.
        notificationBuilder.setSmallIcon(priority);
        notificationBuilder.setShowWhen(false);
        // When isOngoing is true, a chronometer shows elapsed time in place of the post time
        // hidden just above.
        notificationBuilder.setUsesChronometer(isOngoing);
        notificationBuilder.setContentIntent(contentIntent);

        switch (notificationType) {
            // call status
            case 1:
                if (!Ext.getConferenceManager().isConference())
                    createStyledOutgoingCallBuilder(notificationBuilder, actions, title, largeIcon);
                else
                    createStyledConferenceBuilder(context, notificationBuilder, actions,
                            largeIcon, title, content, isPipRequested);
                // Before Q the actions stay as buttons, so of the two PiP actions only the one
                // that fits the overlay permission is kept.
                if (actions.size() > 2) {
                    actions.remove(Settings.canDrawOverlays(context) ? 1 : 2);
                }
                break;
            // incoming call, both importance levels
            case 6:
            case 5:
                // The full-screen intent reuses the content intent, so tapping the notification
                // and the full-screen launch open the same target.
                notificationBuilder.setFullScreenIntent(contentIntent, true);
                notificationBuilder.setDeleteIntent(deleteIntent);
                createStyledIncomingCallBuilder(notificationBuilder, actions, title, largeIcon);
                break;
        }

        // Adds whatever actions the type-specific branch left. For types without a case here, all
        // actions from the holder are added.
        actions.forEach(notificationBuilder::addAction);

        return notificationBuilder;
    }
}
