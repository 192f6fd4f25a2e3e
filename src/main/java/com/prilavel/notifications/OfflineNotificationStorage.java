/*
 * Turns incoming push message data into chat notifications: each message is either skipped as
 * already seen, used to create a new per-chat notification, or handed to the notifications storage
 * to update the one already posted for that chat. Per-chat state lives in maps keyed by chat ID
 * and taken from the shared NotificationsHolder, so other code that holds the same maps sees the
 * same entries. A new notification gets a messaging style, a conversation shortcut on newer
 * platforms and a tag equal to its chat ID. After that, a single group summary is posted once
 * chats and missed calls together exceed one.
 */
package com.prilavel.notifications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

import com.prilavel.media.R;
import com.prilavel.notifications.push.PushImageHelper;
import com.prilavel.notifications.push.PushMessageData;
import com.vc.data.notification.NotificationActionManager;
import com.vc.data.notification.NotificationActionType;
import com.vc.data.notification.NotificationIntentHolder;
import com.vc.data.notification.NotificationsHolder;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.StatusBarResources;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.ViewUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extending ContextWrapper lets getSharedPreferences and getString resolve through the context
 * passed to the first constructor call.
 */
public class OfflineNotificationStorage extends ContextWrapper {
    /**
     * Created lazily by the first getInstance call; later calls return that instance and ignore
     * their context argument.
     */
    private static OfflineNotificationStorage instance;
    private final NotifyHelper notifyHelper;
    private final Context appContext;
    /**
     * Each value pairs the posted notification holder with the messaging style it was given, so
     * later updates can read and extend the same style.
     */
    private final Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> missedChats;
    private final Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> missedCallsNotifications;

    public OfflineNotificationStorage(Context base) {
        super(base);
        this.notifyHelper = NotifyHelper.getInstance();
        this.appContext = VCEngine.appInfo().getAppCtx();
        this.missedChats = getNotificationsHolder().getMissedChats();
        this.missedCallsNotifications = getNotificationsHolder().getMissedCallsNotifications();
    }

    public static OfflineNotificationStorage getInstance(Context context) {
        if (null == instance) {
            instance = new OfflineNotificationStorage(context);
        }
        return instance;
    }

    private INotificationsStorage getNotificationsStorage() {
        return VCEngine.getManagers().getData().getNotificationsStorage();
    }

    public void showChatMessageNotification(PushMessageData pData) {
        // Nothing is posted in TV mode, in SDK builds, or when the user has turned notifications
        // off.
        if (ConfigurationHelper.isAndroidTvMode() || VCEngine.getConfig().isSDK
                || new PreferencesManager(appContext).notificationsAreOff()) {
            return;
        }

        // Per chat, this file can hold a set of message IDs under "<chatId>_messages" and a time
        // under "<chatId>_timestamp", both read below to decide whether a message was already
        // seen.
        final SharedPreferences sharedPreferences = getSharedPreferences("canceled_notification_messages_ids", Context.MODE_PRIVATE);

        String chatId = pData.getChatId();
        String messageId = pData.getMessageId();
        Uri imageUri = pData.getImageUri();

        boolean messageIsShown = false;
        // Messages with the chat ID "hidden_push_id" skip this check and always go on to be shown.
        if (!chatId.equals("hidden_push_id")) {
            boolean chatIsArchived = JniChatManager.GetInstance().IsChatArchived(chatId);
            String keyMessages = chatId + "_messages";
            String keyTimestamp = chatId + "_timestamp";
            // A message counts as seen if its chat is archived, its ID is in the stored set, or
            // the stored time is later than the message's; e.g. stored 1000 and message time 900
            // means it is skipped, while the default 0 never skips a message with a non-negative
            // time.
            messageIsShown = chatIsArchived
                    || sharedPreferences.getStringSet(keyMessages, new HashSet<>()).contains(messageId)
                    || sharedPreferences.getLong(keyTimestamp, 0) > pData.getMessageTime();
        }

        if (!messageIsShown) {
            Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> notifyEvent = missedChats.get(chatId);
            // A fresh notification is built when this chat has none tracked or when
            // chatHasReplyMessage returns true for the stored style; otherwise the existing
            // notification is changed in place.
            if (notifyEvent == null
                    || getNotificationsStorage().chatHasReplyMessage(chatId, notifyEvent.second, true)) {
                addMissedChatNotification(pData);
            } else {
                // For a hidden push the message content is replaced by the previous text with its
                // trailing counter raised by one.
                String notificationText = pData.isHidden()
                        ? getHiddenUpdatedText(notifyEvent)
                        : pData.getMessageText();

                getNotificationsStorage().chatMessageNotificationChange(notifyEvent,
                        chatId, messageId, notificationText, pData.getMessageTime(), pData.getVisibleContent(), imageUri);
            }
            // The temporary image file is deleted on both paths once it has been passed on, but
            // only for messages that were not skipped.
            if (imageUri != null) {
                PushImageHelper.INSTANCE.deleteImageFileByUri(imageUri);
            }
        }
    }

    private void addMissedChatNotification(PushMessageData pData) {
        String chatId = pData.getChatId();
        String chatName = pData.getChatName();
        String senderId = pData.getSenderId();
        String notificationText = pData.getMessageText();
        String messageId = pData.getMessageId();
        long messageTime = pData.getMessageTime();
        boolean isP2P = pData.isP2P();
        boolean isHidden = pData.isHidden();
        Uri imageUri = pData.getImageUri();

        // The app icon is used for hidden messages or when both IDs are empty; otherwise a peer
        // avatar for one-to-one chats or a group avatar, either of which can be null when its ID
        // is null or empty.
        Bitmap bigIcon = isHidden || (senderId.isEmpty() && chatId.isEmpty())
                ? ViewUtils.getAppIconBitmap(appContext)
                : isP2P ? getPeerNotifyBigIcon(senderId) : getMultiChatAvatar(chatId);

        NotificationIntentHolder intentHolder = NotificationActionManager.Companion.provideNotificationActions(
                NotificationActionType.CHAT, senderId, isP2P, chatId, messageId, chatName,
                pData.getVisibleContent());

        // From Android Q on, the title is left empty and a conversation shortcut is set up; on
        // older versions the chat name serves as the title.
        boolean isNewModelPlatform = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        String contentTitle = isNewModelPlatform ? "" : chatName;

        NotifyHelper.NotifyEventHolder eventHolder = notifyHelper.createNotification(
                notifyHelper.generateNotificationId(),
                getIconId(StatusBarResources.StatusBarResource.MSG),
                getBigIconId(StatusBarResources.StatusBarResource.MSG),
                bigIcon, contentTitle, notificationText, false, 3, intentHolder);

        NotificationCompat.MessagingStyle m = createMessagingStyle(chatName, bigIcon, notificationText, messageTime, messageId, imageUri);
        eventHolder.builder.setStyle(m);

        if (isNewModelPlatform) {
            setupShortcut(chatId, chatName, bigIcon, intentHolder, eventHolder);
        }

        eventHolder.builder.r("NOTIFICATION_GROUP_CHATS_AND_CALLS");
        eventHolder.builder.K(messageTime);

        // put replaces any earlier entry for this chat, and it must come before
        // initGroupSummaryIfNeed so the count there includes this chat.
        missedChats.put(chatId, new Pair<>(eventHolder, m));
        // The chat ID is the notification tag, so the same chat maps to one tagged notification.
        notifyHelper.notifyWithTag(chatId, eventHolder);

        initGroupSummaryIfNeed();
    }

    private Bitmap getMultiChatAvatar(String chatId) {
        Bitmap multiAvatar = null;
        if (chatId != null && !chatId.isEmpty()) {
            multiAvatar = AvatarHelper.getMultiAvatarForGroupChat(chatId,
                    (int) appContext.getResources().getDimension(R.dimen.avatar_size),
                    AvatarView.AvatarType.CHAT, true);
        }
        return multiAvatar;
    }

    private Bitmap getPeerNotifyBigIcon(String userId) {
        Bitmap avatarBitmap = null;
        if (userId != null && !userId.isEmpty()) {
            avatarBitmap = AvatarHelper.getUserAvatar(userId);
        }
        return avatarBitmap;
    }

    private NotificationsHolder getNotificationsHolder() {
        return NotificationsHolder.getInstance();
    }

    private String getHiddenUpdatedText(Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> notifyEvent) {
        // The replacement text is built from element 0 of a list taken from the stored style,
        // converted with String.valueOf, so "Hi (4)" becomes "Hi (5)".
        String oldMessage = String.valueOf(notifyEvent.second.h().get(0).e());
        int messageCount = extractAndIncrementMessageCount(oldMessage);

        return formatNotificationText(oldMessage, messageCount);
    }

    private int extractAndIncrementMessageCount(String oldMessage) {
        // Matches a parenthesized run of digits at the very end of the text. Without it the result
        // is 2, treating the existing text as the first message: "Hi" gives 2 and "Hi (4)" gives
        // 5. Too many digits for an int make parseInt throw NumberFormatException.
        Pattern pattern = Pattern.compile("\\((\\d+)\\)$");
        Matcher matcher = pattern.matcher(oldMessage);

        if (matcher.find()) {
            String countStr = matcher.group(1);
            return Integer.parseInt(Objects.requireNonNull(countStr)) + 1;
        } else {
            return 2;
        }
    }

    @SuppressLint("DefaultLocale")
    private String formatNotificationText(String oldMessage, int messageCount) {
        // Removes the same trailing counter and trims the space before it, so "Hi (4)" becomes
        // "Hi" before the new count is appended.
        String cleanOldMessage = oldMessage.replaceAll("\\(\\d+\\)$", "").trim();
        return String.format("%s (%d)", cleanOldMessage, messageCount);
    }

    private NotificationCompat.MessagingStyle createMessagingStyle(String chatName, Bitmap bigIcon,
            String notificationText, long messageTime, String messageId, Uri imageUri) {
        // The sender is built from the chat name and the chosen big icon, not from the sender ID.
        Person.Builder personBuilder = new Person.Builder();
        personBuilder.d(chatName);
        personBuilder.setIcon(IconCompat.e(bigIcon));
        Person sender = personBuilder.build();

        NotificationCompat.MessagingStyle.Message message =
                new NotificationCompat.MessagingStyle.Message(notificationText, messageTime, sender);
        Bundle data = message.getExtras();
        // The message ID travels in the message extras under "NOTIFICATION_MESSAGE_ID" so it can
        // be read back from the posted notification.
        data.putString("NOTIFICATION_MESSAGE_ID", messageId);
        if (imageUri != null) {
            message.g(imageUri);
        }
        NotificationCompat.MessagingStyle m = new NotificationCompat.MessagingStyle(sender);
        m.g(message);
        return m;
    }

    private void setupShortcut(String chatId, String chatName, Bitmap bigIcon,
            NotificationIntentHolder intentHolder, NotifyHelper.NotifyEventHolder eventHolder) {
        INotificationsStorage notificationsStorage = getNotificationsStorage();

        Person.Builder personBuilder = new Person.Builder();
        personBuilder.d(chatName);
        personBuilder.setIcon(IconCompat.e(bigIcon));
        Person predelegate = personBuilder.build();

        // The shortcut is registered under the chat ID together with the intent meant for its
        // deletion.
        notificationsStorage.shortcutForNotificationCreated(chatId, predelegate, intentHolder.getShortcutDeleteIntent());
        eventHolder.builder.B(chatId);
    }

    private int getIconId(StatusBarResources.StatusBarResource resource) {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getIconId(resource);
    }

    private int getBigIconId(StatusBarResources.StatusBarResource resource) {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getBigIconId(resource);
    }

    private void initGroupSummaryIfNeed() {
        // Runs only while no summary is stored and more than one notification is tracked across
        // both maps; e.g. one chat plus one missed call gives 2, so a summary is posted once.
        if (getNotificationsHolder().getSummaryNotification() == null
                && (missedChats.size() + missedCallsNotifications.size()) > 1) {
            NotificationIntentHolder intentHolder = NotificationActionManager.Companion.provideNotificationActions(NotificationActionType.GROUP);
            NotifyHelper.NotifyEventHolder eventHolder = notifyHelper.createNotification(
                    notifyHelper.generateNotificationId(),
                    getIconId(StatusBarResources.StatusBarResource.ONLINE),
                    getBigIconId(StatusBarResources.StatusBarResource.ONLINE),
                    null,
                    getString(R.string.app_name),
                    getString(R.string.app_name),
                    false,
                    16,
                    intentHolder);

            eventHolder.builder.r("NOTIFICATION_GROUP_CHATS_AND_CALLS");
            eventHolder.builder.s();

            // The summary is stored before posting, so later calls see it as non-null and never
            // post a second one.
            getNotificationsHolder().setSummaryNotification(eventHolder);
            notifyHelper.notify(eventHolder);
        }
    }
}
