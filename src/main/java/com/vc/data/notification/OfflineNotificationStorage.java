/*
 * Posts and tracks missed-chat notifications. The first message of a conversation gets its own
 * messaging-style notification, tagged with the conversation id and recorded in the missed-chats
 * map. Later messages for a conversation already in the map go to the notifications storage
 * obtained from VCEngine. A group summary is posted once missed chats and missed calls together
 * number more than one. It is cancelled when onNotificationRemoved leaves both maps empty. One
 * instance is kept in a static field and handed out by getInstance.
 */
package com.vc.data.notification;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.intent.CustomIntent;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.ActivitySwitcher;
import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;
import com.vc.service.NotificationActionService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends ContextWrapper so that getString, getResources and getSharedPreferences resolve against
 * the context passed to the constructor.
 */
public class OfflineNotificationStorage extends ContextWrapper {

    /**
     * Once set, this field keeps the first caller's context; nothing here ever clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static OfflineNotificationStorage instance;

    private final NotifyHelper notifyHelper;
    private final Context appContext;
    /**
     * Keyed by conversation id, as put in showChatMessageNotification. Each value pairs the posted
     * notification with its MessagingStyle so that a later message can update the same
     * notification.
     */
    private final Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> missedChats;
    /**
     * Here this map is only counted for the summary and removed from; nothing in this class adds
     * to it.
     */
    private final Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> missedCallsNotifications;

    public OfflineNotificationStorage(Context base) {
        super(base);

        notifyHelper = NotifyHelper.getInstance();
        appContext = VCEngine.appInfo().getAppCtx();

        // Both maps are fetched once, at construction, from the NotificationsHolder singleton.
        missedChats = getNotificationsHolder().getMissedChats();
        missedCallsNotifications = getNotificationsHolder().getMissedCallsNotifications();
    }

    private int getBigIconId(StatusBarResources.StatusBarResource type) {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getBigIconId(type);
    }

    private int getIconId(StatusBarResources.StatusBarResource type) {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getIconId(type);
    }

    /**
     * Only the first call constructs the instance. The ctx passed to any later call is ignored.
     */
    public static OfflineNotificationStorage getInstance(Context ctx) {
        if (instance == null)
            instance = new OfflineNotificationStorage(ctx);
        return instance;
    }

    /**
     * Returns null for a null or empty id. R.dimen.avatar_size is read as a float pixel value and
     * truncated to int for the avatar size.
     */
    private Bitmap getMultiChatAvatar(String conversationId) {
        return !(conversationId == null || conversationId.isEmpty()) ?
                AvatarHelper.getMultiAvatarForGroupChat(conversationId, (int) appContext.getResources().getDimension(R.dimen.avatar_size), AvatarView.AvatarType.CHAT, true) : null;
    }

    private NotificationsHolder getNotificationsHolder(){
        return NotificationsHolder.getInstance();
    }

    /**
     * Returns null for a null or empty peer id; otherwise returns the peer's user avatar.
     */
    private Bitmap getPeerNotifyBigIcon(String peerId) {
        return !(peerId == null || peerId.isEmpty()) ? AvatarHelper.getUserAvatar(peerId) : null;
    }

    /**
     * Cancels the summary only when both maps are empty. With one chat left the summary stays; it
     * goes only after the last chat or call is removed.
     */
    private void hideGroupSummaryIfNeed() {
        NotifyHelper.NotifyEventHolder summaryNotification = getNotificationsHolder().getSummaryNotification();
        if (summaryNotification != null && missedChats.isEmpty() && missedCallsNotifications.isEmpty()) {
            notifyHelper.cancelNotification(summaryNotification.id);
            getNotificationsHolder().setSummaryNotification(null);
        }
    }

    /**
     * Both counts are read before the early return, but they are used only when no summary exists
     * yet.
     */
    private void initGroupSummaryIfNeed() {
        int missedChatsCount = missedChats.size();
        int missedCallsCount = missedCallsNotifications.size();

        // An existing summary ends the call, so at most one summary is tracked at a time.
        if (getNotificationsHolder().getSummaryNotification() != null)
            return;

        // For example, one chat plus one call gives 2, so a summary is posted; a single chat gives
        // 1, so none is posted.
        if (missedChatsCount + missedCallsCount > 1) {
            Intent mainIntent = new Intent(appContext, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
            // Tapping the summary brings an existing main activity to the front, or starts it in a
            // new task if there is none.
            mainIntent.setFlags(mainIntent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

            StatusBarResources.StatusBarResource onlineResource = StatusBarResources.StatusBarResource.ONLINE;
            NotificationIntentHolder intents = new NotificationIntentHolder();
            intents.setContentIntent(PendingIntent.getActivity(appContext, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(notifyHelper.generateNotificationId(),
                    getIconId(onlineResource), getBigIconId(onlineResource), null, getString(R.string.app_name), getString(R.string.app_name),
                    false, 16, intents);

            // The group key matches the one set on each chat notification, so the system bundles
            // those notifications under this summary.
            holder.builder.setGroup(NotificationsStorage.NOTIFICATION_GROUP_CHATS_AND_CALLS);
            holder.builder.setGroupSummary(true);

            getNotificationsHolder().setSummaryNotification(holder);

            notifyHelper.notify(holder);
        }
    }

    /**
     * Only the type "action_mesage" yields an action: a Reply button with inline text input. Any
     * other type returns an empty list.
     */
    public List<NotificationCompat.Action> getActions(String notificationType, int notificationId, String... args) {
        List<NotificationCompat.Action> actions = new ArrayList<>();

        if (notificationType.equals("action_mesage")) {
            // args[0] is taken as the conversation id; with no args it falls back to "".
            String conversationId = args.length > 0 ? args[0] : "";

            // Notifications quick reply
            Intent replyActionService = new Intent(appContext, NotificationActionService.class);
            replyActionService.setAction(CustomIntent.ACTION_CHAT_REPLY);
            replyActionService.putExtra(CustomIntent.EXTRA_ID, conversationId);
            replyActionService.putExtra(CustomIntent.EXTRA_NOTIFICATION_ID, notificationId);

            String replyLabel = getResources().getString(R.string.btn_reply);

            RemoteInput.Builder remoteInputReplyBuilder = new RemoteInput.Builder(CustomIntent.KEY_TEXT_REPLY);
            remoteInputReplyBuilder.setLabel(replyLabel);

            RemoteInput remoteInputReply = remoteInputReplyBuilder.build();

            // Attach REMOTE_INPUT to action "Reply"
            int replyPendingIntentFlags;

            // On Android 12 and later the PendingIntent must be mutable, because the system writes
            // the typed reply text into it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                replyPendingIntentFlags = PendingIntent.FLAG_MUTABLE;
            } else {
                replyPendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // The current time, truncated to int, is used as the request code. Reply intents
            // differ only in their extras, so created in different milliseconds they stay separate
            // PendingIntents instead of overwriting each other.
            NotificationCompat.Action.Builder builderNotificationAction = new NotificationCompat.Action.Builder(R.drawable.ic_action_btn_chat, getResources().getString(R.string.btn_reply),
                    PendingIntent.getService(appContext, (int)System.currentTimeMillis(), replyActionService, replyPendingIntentFlags));
            builderNotificationAction.addRemoteInput(remoteInputReply);

            actions.add(builderNotificationAction.build());
        }
        return actions;
    }

    /**
     * The account key is removed from missed chats when checkSummary is true, otherwise from
     * missed calls. Either way the summary is then checked and possibly cancelled.
     */
    public void onNotificationRemoved (String account, boolean checkSummary) {
        if (checkSummary)
            missedChats.remove(account);
        else {
            missedCallsNotifications.remove(account);
        }
        hideGroupSummaryIfNeed();
    }

    /**
     * Skips any message id stored under this conversation in the
     * canceled_notification_messages_ids preferences. If the conversation is already in
     * missedChats, the message is passed to the storage's chatMessageNotificationChange. Otherwise
     * a new notification is built, stored in missedChats, posted under the conversation id tag,
     * and the summary check runs.
     */
    public void showChatMessageNotification(String peerId, boolean isBroadcast, String conversationId, String title, String messageId, String message, long messageUTTimeInMs) {
        SharedPreferences cancelMessageNotification_prefs = getSharedPreferences("canceled_notification_messages_ids", MODE_PRIVATE);
        // If nothing is stored for this conversation the default is an empty set, so the message
        // is shown.
        Set<String> canceledMessageId = cancelMessageNotification_prefs.getStringSet(conversationId, new HashSet<>());
        if (canceledMessageId.contains(messageId))
            return;

        INotificationsStorage offlineStorage = VCEngine.getManagers().getData().getNotificationsStorage();
        Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> holders = missedChats.get(conversationId);
        if (holders != null)
            offlineStorage.chatMessageNotificationChange(holders, conversationId, messageId, message, messageUTTimeInMs, true, null);
        else {

            Intent mainActivityIntent = new Intent(appContext, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
            mainActivityIntent.addFlags(mainActivityIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

            mainActivityIntent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(conversationId, isBroadcast, peerId));

            Bitmap chatAvatar;

            // When isBroadcast is false the group-chat avatar for the conversation is used; when
            // it is true, the peer's avatar is used. Either may be null.
            if (!isBroadcast)
                chatAvatar = getMultiChatAvatar(conversationId);
            else
                chatAvatar = getPeerNotifyBigIcon(peerId);

            Intent actionReplyIntent = new Intent(appContext, NotificationActionService.class);
            // Used as the delete intent: dismissing the notification sends the clear action with
            // the conversation id to NotificationActionService.
            actionReplyIntent.setAction(CustomIntent.ACTION_MISSED_CHAT_NOTIFICATION_CLEAR);
            actionReplyIntent.putExtra(CustomIntent.EXTRA_ID, conversationId);

            boolean useShortCuts = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            int notificationId = notifyHelper.generateNotificationId();
            StatusBarResources.StatusBarResource msgResource = StatusBarResources.StatusBarResource.MSG;
            NotificationIntentHolder intents = new NotificationIntentHolder();
            // Using the new notification id as the request code keeps each conversation's content
            // and delete intents apart.
            intents.setContentIntent(PendingIntent.getActivity(appContext, notificationId, mainActivityIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            intents.setDeleteIntent(PendingIntent.getService(appContext, notificationId, actionReplyIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            intents.getActions().addAll(getActions("action_mesage", notificationId, conversationId));
            // On Android 10 and later the title passed here is "", and the sender name comes from
            // the MessagingStyle person.
            NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(notificationId, getIconId(msgResource),
                    getBigIconId(msgResource), chatAvatar, useShortCuts ? "" : title, message, false, 3, intents);

            // Add chat messages
            NotificationCompat.MessagingStyle style;
            // The sender Person is named after the notification title and uses the chat avatar as
            // its icon.
            Person sender = new Person.Builder().setName(title).setIcon(IconCompat.createWithBitmap(chatAvatar)).build();
            style = new NotificationCompat.MessagingStyle(sender);

            style.addMessage(new NotificationCompat.MessagingStyle.Message(message, System.currentTimeMillis(), sender));

            // The style was just created with a single message, so index 0 is the message added
            // above; its extras get the message id.
            NotificationCompat.MessagingStyle.Message lastMessage = style.getMessages().get(0);

            lastMessage.getExtras().putString("NOTIFICATION_MESSAGE_ID", messageId);

            holder.builder.setStyle(style);

            // Add shortcuts for chat
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later a shortcut is created for the conversation, and the
                // notification is linked to it through the same id.
                offlineStorage.shortcutForNotificationCreated(conversationId, sender, actionReplyIntent);
                holder.builder.setShortcutId(conversationId);
            }

            holder.builder.setGroup(NotificationsStorage.NOTIFICATION_GROUP_CHATS_AND_CALLS);

            // The shown time is the message's own time, while the style message above is stamped
            // with the current time.
            holder.builder.setWhen(messageUTTimeInMs);

            // The entry is stored before the summary check, so this chat counts toward the "more
            // than one" threshold.
            missedChats.put(conversationId, new Pair<>(holder, style));

            notifyHelper.notifyWithTag(conversationId, holder);
            initGroupSummaryIfNeed();
        }
    }


}
