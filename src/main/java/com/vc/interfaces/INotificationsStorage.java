/*
 * Declares the notification contract: app-state notifications, chat message replies, missed-call
 * and conference-request notifications, shortcut creation, and read or deleted message updates.
 * The only logic it supplies is per-chat muting. That logic is kept in the preferences through
 * default methods, so implementations inherit it without overriding.
 */
package com.vc.interfaces;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.content.pm.ShortcutInfoCompat;

import com.vc.data.preference.PreferencesManager;
import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;

public interface INotificationsStorage extends IManagers {

    void stopAppStateNotify();

    void updateAppStateNotify();

    boolean checkAppIsVisible();

    void replyFromNotification();

    boolean chatHasReplyMessage(String destId, NotificationCompat.MessagingStyle builder, Boolean isVisible);

    void showCallMissedNotification(String eventId, boolean isVideo, String callerId, String callerTitle);

    void removeNotification(String destId, boolean isGroup);

    void removeConfRequestNotification(boolean withRefuse);

    void shortcutForNotificationCreated(String id, androidx.core.app.Person person, Intent shortcutIntent);

    void chatMessageNotificationChange(Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> outgoingPair, String equalizedId, String msgContent, String contactName, long ts, boolean isVisible, Uri uri);

    void notificationReadChange(String destId, long ts, int unreadCount);

    void notificationDeletedChange(String destId, String msgContent);

    /** Whether the user muted the notifications of a chat (kept in the preferences). */
    default boolean isChatNotifyBlocked(String chatId) {
        // Each call builds a new PreferencesManager from the application context, so the interface
        // keeps no copy of the muted chat ids.
        return new PreferencesManager(VCEngine.appInfo().getAppCtx()).getNotifyBlockedChatIds().contains(chatId);
    }

    default void blockChatNotify(String chatId) {
        // Like the other two default methods, it builds its own PreferencesManager and passes the
        // chat id on unchanged.
        new PreferencesManager(VCEngine.appInfo().getAppCtx()).blockChatNotifyPref(chatId);
    }

    default void unBlockChatNotify(String chatId) {
        // Counterpart of blockChatNotify, using the same preferences helper.
        new PreferencesManager(VCEngine.appInfo().getAppCtx()).unBlockChatNotifyPref(chatId);
    }
}
