/*
 * Process-wide cache of the chat, missed-call and summary notifications currently shown, rebuilt
 * from the system when the holder is first created. The constructor scans this app's active
 * notifications once. The group summary in the chats-and-calls group becomes summaryNotification.
 * Each tagged notification on a chat or missed-call channel is stored by its tag, together with a
 * builder recreated from it and its MessagingStyle, so later code can extend and repost it. Every
 * rebuilt builder is moved to the channel set by setSilentNotificationChannel.
 * clearAllNotifications empties the cache and cancels all of the app's notifications.
 */
package com.vc.data.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;

import java.util.HashMap;
import java.util.Map;

public class NotificationsHolder {

    /**
     * Created on the first getInstance call; later state changes only through the maps and the
     * setter.
     */
    private static NotificationsHolder instance;

    /**
     * Keyed by notification tag. Each value pairs a holder (the notification id and a builder)
     * with its messaging style, which may be null.
     */
    private final Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> missedChats = new HashMap<>();
    private final Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> missedCallsNotifications = new HashMap<>();
    private NotifyHelper.NotifyEventHolder summaryNotification;

    public NotificationsHolder() {
        NotificationManager notificationManager = (NotificationManager)VCEngine.appInfo().getAppCtx().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns only the notifications posted by this app.
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        findActiveSummaryNotification(activeNotifications);
        findActiveChatNotifications(activeNotifications);
    }

    private void findActiveChatNotifications(StatusBarNotification[] activeNotifications) {
        for(StatusBarNotification notification : activeNotifications) {
            Notification notify = notification.getNotification();
            String tag = notification.getTag();
            String channelId = notify.getChannelId();

            // Notifications with no channel, no tag or an empty tag are skipped, since the tag
            // becomes the map key.
            if(channelId != null && tag != null && tag.isEmpty() == false) {
                // The builder starts from the existing notification, so its content carries over
                // when it is reposted.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx(), notify);
                setSilentNotificationChannel(builder);

                NotificationCompat.MessagingStyle messagingStyle;

                NotificationCompat.Style style = NotificationCompat.Style.extractStyleFromNotification(notify);
                // A notification with any other style stores a null style, and setStyle(null)
                // clears the style on the builder.
                if(style instanceof NotificationCompat.MessagingStyle) {
                    messagingStyle = (NotificationCompat.MessagingStyle)style;
                } else {
                    messagingStyle = null;
                }
                builder.setStyle(messagingStyle);

                NotifyHelper.NotifyEventHolder eventHolder = new NotifyHelper.NotifyEventHolder(notification.getId(), builder);

                // Notifications on other channels get a builder, but it is dropped.
                if(isChatNotificationChannel(channelId)) {
                    // A repeated tag overwrites the earlier entry.
                    missedChats.put(tag, new Pair<>(eventHolder, messagingStyle));
                } else if(isMissedCallNotificationChannel(channelId)) {
                    missedCallsNotifications.put(tag, new Pair<>(eventHolder, messagingStyle));
                }
            }
        }
    }

    private void findActiveSummaryNotification(StatusBarNotification[] activeNotifications) {
        for(StatusBarNotification notification : activeNotifications) {
            Notification notify = notification.getNotification();
            // Only group summaries count; the next lines also require the chats-and-calls group.
            boolean isGroupSummary = (notify.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
            String group = notify.getGroup();
            boolean sameGroup = false;
            if (group != null) {
                sameGroup = group.equals("NOTIFICATION_GROUP_CHATS_AND_CALLS");
            }
            // If several summaries match, the last one scanned is kept.
            if(isGroupSummary && sameGroup) {
                final int notificationId = notification.getId();

                NotificationCompat.Builder newBuilder = new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx(), notify);
                setSilentNotificationChannel(newBuilder);

                NotifyHelper.NotifyEventHolder eventHolder = new NotifyHelper.NotifyEventHolder(notificationId, newBuilder);
                setSummaryNotification(eventHolder);
            }
        }

    }

    /**
     * Creates the holder on first use, so the scan of active notifications runs only once per
     * process.
     */
    public static NotificationsHolder getInstance() {
        if(instance == null) {
            instance = new NotificationsHolder();
        }
        return instance;
    }

    /**
     * The chat channel ids are "145", "146", "147" and "158". The missed-call check below accepts
     * only "144".
     */
    private boolean isChatNotificationChannel(String channelId) {
        return channelId.equals("145") ||
                channelId.equals("146") ||
                channelId.equals("147") ||
                channelId.equals("158");
    }

    private boolean isMissedCallNotificationChannel(String channelId) {
        return channelId.equals("144");
    }

    /**
     * cancelAll removes every notification this app has posted, including the app-status one, not
     * only the cached ones.
     */
    public void clearAllNotifications() {
        missedCallsNotifications.clear();
        missedChats.clear();
        summaryNotification = null;
        NotificationManager notificationManager = (NotificationManager)VCEngine.appInfo().getAppCtx().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Returns the internal map itself, so callers that change it change the holder's state.
     */
    @NonNull
    public Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> getMissedCallsNotifications() {
        return missedCallsNotifications;
    }

    @NonNull
    public Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> getMissedChats() {
        return missedChats;
    }

    @Nullable
    public NotifyHelper.NotifyEventHolder getSummaryNotification() {
        return summaryNotification;
    }

    public void setSummaryNotification( NotifyHelper.NotifyEventHolder summaryNotification) {
        this.summaryNotification = summaryNotification;
    }

    /**
     * Public, so that callers can put new builders on the same channel as the restored ones.
     */
    public void setSilentNotificationChannel(NotificationCompat.Builder builder) {
        builder.setChannelId("158");
    }

}
