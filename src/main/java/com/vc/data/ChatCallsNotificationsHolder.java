/*
 * Singleton cache of the app's missed-chat and missed-call notifications, keyed by tag, plus the
 * holder of the chats-and-calls group summary. On construction it reads the notifications the
 * NotificationManager still shows and rebuilds holders for the group summary and for tagged chat
 * notifications, so cached state matches the status bar after the process starts again. The
 * missed-calls map is never rebuilt this way and starts empty. The maps are returned live for
 * other code to fill and read, and clear resets all three pieces of state.
 */
package com.vc.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;

import java.util.HashMap;
import java.util.Map;

public class ChatCallsNotificationsHolder {
    private static ChatCallsNotificationsHolder instance;

    public static ChatCallsNotificationsHolder getInstance() {
        if (instance == null)
            instance = new ChatCallsNotificationsHolder();
        return instance;
    }

    private final Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> mMissedChats;
    private final Map<String, Pair<NotifyHelper.NotifyEventHolder, Integer>> mMissedCallsNotifications;
    private NotifyHelper.NotifyEventHolder summaryNotification;

    /**
     * The constructor is public, so an instance made outside getInstance also rescans the active
     * notifications.
     */
    public ChatCallsNotificationsHolder() {
        this.mMissedChats = new HashMap<>();
        this.mMissedCallsNotifications = new HashMap<>();

        NotificationManager notificationManager = (NotificationManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();

        findActiveSummaryNotification(activeNotifications);
        findActiveChatNotifications(activeNotifications);
    }

    private void findActiveChatNotifications(StatusBarNotification[] activeNotifications) {
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            Notification notification = statusBarNotification.getNotification();
            String tag = statusBarNotification.getTag();
            // Only tagged chat notifications are cached, and the tag becomes the map key; when two
            // active notifications share a tag, the one met later replaces the earlier entry.
            if (tag != null && !tag.isEmpty() && isChatNotificationChannel(notification)) {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx(), notification);
                NotificationCompat.Style notificationStyle = NotificationCompat.Style.extractStyleFromNotification(notification);
                // When the stored style is not a MessagingStyle, the builder gets a null style and
                // the pair stores null, so readers of the map must handle a null second element.
                final NotificationCompat.MessagingStyle messagingStyle = notificationStyle instanceof NotificationCompat.MessagingStyle ? (NotificationCompat.MessagingStyle) notificationStyle : null;
                notificationBuilder.setStyle(messagingStyle);

                int id = statusBarNotification.getId();
                NotifyHelper.NotifyEventHolder holder = new NotifyHelper.NotifyEventHolder(id, notificationBuilder);
                mMissedChats.put(tag, new Pair<>(holder, messagingStyle));
            }
        }
    }

    private void findActiveSummaryNotification(StatusBarNotification[] activeNotifications) {
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            Notification notification = statusBarNotification.getNotification();

            // Tests the group-summary bit in the notification flags, so only summaries qualify,
            // not the child notifications in the group.
            boolean isSummaryNotification = (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
            String group = notification.getGroup();
            boolean isChatsAndCallsSummaryNotification = (group != null && group.equals("NOTIFICATION_GROUP_CHATS_AND_CALLS"));

            // Each match overwrites the stored summary, so if several active summaries belong to
            // the group, the last one in the array is kept.
            if (isSummaryNotification && isChatsAndCallsSummaryNotification) {
                int id = statusBarNotification.getId();
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx(), notification);
                NotifyHelper.NotifyEventHolder holder = new NotifyHelper.NotifyEventHolder(id, notificationBuilder);
                setSummaryNotification(holder);
            }
        }
    }

    /**
     * Before Android O there are no channels, so every tagged notification counts as a chat. From
     * O onward only channel ids "125" and "130" qualify, and a notification without a channel id
     * does not.
     */
    private boolean isChatNotificationChannel(Notification notification) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return true;

        String channelId = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            channelId = notification.getChannelId();

        if (channelId != null)
            return channelId.equals("125") | channelId.equals("130");

        return false;
    }

    public void clear() {
        mMissedCallsNotifications.clear();
        mMissedChats.clear();
        summaryNotification = null;
    }

    /**
     * Live map: callers add and remove missed-call entries directly, and clear empties it.
     */
    public Map<String, Pair<NotifyHelper.NotifyEventHolder, Integer>> getMissedCallsNotifications() {
        return mMissedCallsNotifications;
    }

    public Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> getMissedChats() {
        return mMissedChats;
    }

    public NotifyHelper.NotifyEventHolder getSummaryNotification() {
        return summaryNotification;
    }

    public void setSummaryNotification(NotifyHelper.NotifyEventHolder summaryNotification) {
        this.summaryNotification = summaryNotification;
    }
}
