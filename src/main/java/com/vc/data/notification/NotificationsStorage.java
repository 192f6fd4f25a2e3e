/*
 * Keeps the app's chat and missed-call notifications in step with chat and call events, and posts
 * the conference-request, app-state and overlay-permission notifications. Chat and missed-call
 * entries live in two maps that come from the shared NotificationsHolder: each holds the posted
 * builder and its MessagingStyle, which is edited in place and reposted with the same tag.
 * EventBus handlers feed new, edited, removed, delivered and read messages into these maps, and
 * every path that empties them goes through removeNotification or onNotificationRemoved. Those
 * then drop the group summary that initGroupSummaryIfNeed adds once more than one notification is
 * shown. Message ids carried in message extras let later events find their message, and ids of
 * read or cancelled messages are saved to a private preferences file that is cleared when the app
 * comes to the foreground. startManager must run before any event arrives, because the handlers
 * only fire while the object is registered.
 */
package com.vc.data.notification;

import com.vc.model.session_manager.instances.SessionInfo;

import unnamed.JniManagerProvider;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;
import com.vc.notification.factory.chat.MessageNotificationDataFactoryKt;

import com.prilavel.media.R;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.EventAppStateChanged;
import com.vc.events.EventCallRead;
import com.vc.events.EventChangeUnreadCounter;
import com.vc.events.EventConferenceChangeRoleRequest;
import com.vc.events.EventConferenceRoleOffer;
import com.vc.events.EventEnableNotificationSounds;
import com.vc.events.EventRequestInvite;
import com.vc.events.chat.EventOnChatDeleted;
import com.vc.events.chat.EventOnMessageDelivered;
import com.vc.events.chat.EventOnMessageEdited;
import com.vc.events.chat.EventOnMessageRemoved;
import com.vc.events.chat.EventOnNewMessageReceived;
import com.vc.events.chat.EventOnUnreadCountUpdated;
import com.vc.events.chat.EventSyncChatStateChange;
import com.vc.events.system.EventCloseApp;
import com.vc.gui.activities.Call;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.StatusBarResources;
import com.vc.jnilib.FSM;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.ViewUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.AppName;
import com.vc.intent.CustomIntent;
import com.vc.service.NotificationActionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationsStorage extends ContextWrapper implements INotificationsStorage {

    /** True while no chat screen is in front, so chat notifications may show as heads-up. */
    public static boolean isHeadsUp = true;
    public static boolean onNotificationBackStackBehavior;
    public static final int APP_STATE_NOTIFICATION_ID = 100_000;
    public static final String NOTIFICATION_GROUP_CHATS_AND_CALLS = "NOTIFICATION_GROUP_CHATS_AND_CALLS";
    public static final String NOTIFICATION_PREF_NAME = "canceled_notification_messages_ids";
    public static final String NOTIFICATION_MESSAGE_ID = "NOTIFICATION_MESSAGE_ID";
    public static final String NOTIFICATION_MISSED_CALLS_COUNT = "NOTIFICATION_MISSED_CALLS_COUNT";
    private static final int DELAY_CONF_REQUEST_NOTIFICATION_CANCEL = 30_000;
    private static final String CHAT_SYNC_LOGS_PREFIX = "Chats sync. ";
    private static final String TAG = NotificationsStorage.class.getSimpleName();

    /**
     * Chat notifications keyed by chat id: the posted builder paired with the MessagingStyle whose
     * message list is edited and reposted. The map object is shared through NotificationsHolder,
     * so other holders of it see the same entries.
     */
    private Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> missedChats;
    /**
     * Missed-call notifications keyed by peer id, or by the conference id with a "\c\" prefix,
     * each paired with a style whose first message carries the call count.
     */
    private Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> missedCallsNotifications;
    private final NotifyHelper notifyHelper = NotifyHelper.getInstance();
    private boolean notificationSoundsEnable = true;
    /**
     * Id of the latest conference-request notification; -1 means none has been shown, and
     * cancelling is skipped in that case.
     */
    private int confRequestNotificationId = -1;
    private final Context appContext;
    private final PreferencesManager preferencesManager;
    /**
     * Set by replyFromNotification() and cleared by the message-delivered handler, which uses it
     * to add the user's reply to the chat notification and to close the app when it is not in
     * front.
     */
    private boolean replyFromNotification = false;
    private final SharedPreferences sharedPreferences;

    /**
     * The ContextWrapper base is the application context, so getString, getSharedPreferences and
     * getSystemService below resolve against it; the maps are taken from NotificationsHolder
     * before any handler can touch them.
     */
    public NotificationsStorage() {
        super(VCEngine.appInfo().getAppCtx());
        appContext = VCEngine.appInfo().getAppCtx();
        fillNotificationsList();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        preferencesManager = new PreferencesManager(appContext);
    }

    public enum NotifyType {
        PLACE_CALL_CAME_BACK, RECEIVE_CALL_CAME_BACK, CALL_HISTORY, LOGOUT,
        REJECTED_CALL_CAME_BACK, APP_STATE, AUTOLOGIN_FAILED, NEW_CONTACTS_ADDED,
    }

    /**
     * Posts the group summary only when none exists yet and chats plus missed calls together
     * exceed one; with a single notification no summary is made. For example, one chat and one
     * missed call give 2, so the summary is posted under NOTIFICATION_GROUP_CHATS_AND_CALLS.
     */
    private void initGroupSummaryIfNeed() {
        if (getNotificationsHolder().getSummaryNotification() == null) {
            int summaryNotifyVisibleCount = missedChats.size();
            summaryNotifyVisibleCount += missedCallsNotifications.size();
            if (summaryNotifyVisibleCount > 1) {
                NotificationIntentHolder notificationActions = NotificationActionManager.Companion.provideNotificationActions(
                        NotificationActionType.GROUP);
                NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(notifyHelper.generateNotificationId(),
                        getIconId(StatusBarResources.StatusBarResource.ONLINE),
                        getBigIconId(StatusBarResources.StatusBarResource.ONLINE), null, getString(R.string.app_name),
                        getString(R.string.app_name), false, 16,
                        notificationActions);
                // The summary must share the group key given to every chat and call notification,
                // or the system would not bundle them under it.
                holder.builder.setGroup(NOTIFICATION_GROUP_CHATS_AND_CALLS);
                holder.builder.setGroupSummary(true);
                getNotificationsHolder().setSummaryNotification(holder);
                notifyHelper.notify(holder);
            }
        }
    }

    /**
     * Cancels the summary only once both maps are empty; the summary field is reset so that
     * initGroupSummaryIfNeed can post a new one later.
     */
    private void hideGroupSummaryIfNeed() {
        NotifyHelper.NotifyEventHolder summaryNotifyHolder = getNotificationsHolder().getSummaryNotification();
        if (summaryNotifyHolder != null) {
            if (missedChats.isEmpty() && missedCallsNotifications.isEmpty()) {
                notifyHelper.cancelNotification(summaryNotifyHolder.id);
                getNotificationsHolder().setSummaryNotification(null);
            }
        }
    }

    /**
     * Builds the text for an incoming chat item and either starts a new chat notification or
     * appends to the one already held for the chat. It returns quietly on TV mode, SDK mode,
     * notifications off, a missing profile, do-not-disturb, a blocked unknown sender or an empty
     * text.
     */
    private void showChatMessageNotification(JniChatItem item) {
        if (ConfigurationHelper.isAndroidTvMode() || VCEngine.getConfig().isSDK || preferencesManager.notificationsAreOff()) {
            return;
        }
        ContactInfo contactInfo = MyProfile.GetContact();
        if (contactInfo == null || contactInfo.GetFullStatus().IsDND()) {
            return;
        }
        String peerId = item.peerId;
        String chatId = item.chatId;
        String messageId = item.id;
        long timestamp = item.time;
        boolean isSingle = ChatManagerHelper.isP2PChatItem(item);
        // With the block-unknown option on, messages from peers not in the address book never
        // reach a notification.
        if (preferencesManager.isBlockUnknownSourceMsg() && !VCEngine.getManagers().getData().getContactsManager()
                .IsInAB(peerId)) {
            return;
        }
        String text = getMessageByType(item);
        // Items whose type maps to an empty text produce no notification; an empty text is also
        // what chatMessageNotificationChange treats as a delete.
        if (text.isEmpty()) {
            return;
        }
        // Group chats show each line as "Sender: text"; chat-title changes already name their
        // author in the text from getMessageByType.
        if (!isSingle && item.type != JniChatTypes.ItemType.ITEditChatTitle) {
            text = LibUtils.getInstance().getDisplayName(peerId) + ": " + text;
        }
        Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedChat = missedChats.get(chatId);
        // When the held notification already contains the user's own reply, chatHasReplyMessage
        // with clear=true removes it, and a fresh notification is built instead of appending to
        // the old one.
        if (missedChat == null || chatHasReplyMessage(chatId, missedChat.second, true)) {
            String chatTitle = isSingle ? LibUtils.getInstance().getDisplayName(peerId)
                    : ChatManagerHelper.getGroupChatTitle(chatId);
            Bitmap bitmap = isSingle ? getPeerNotifyBigIcon(peerId) : getMultiChatAvatar(chatId);
            addMissedChatNotification(chatId, peerId, bitmap, chatTitle, text, messageId, timestamp, isSingle);
            initGroupSummaryIfNeed();
        } else {
            chatMessageNotificationChange(missedChat, chatId, messageId, text, timestamp, true, null);
        }
    }

    /**
     * Returns the peer's avatar, or null for a null or empty id.
     */
    public static Bitmap getPeerNotifyBigIcon(String peerId) {
        if (peerId != null && !peerId.isEmpty()) {
            return AvatarHelper.getUserAvatar(peerId);
        }
        return null;
    }

    /**
     * Builds a composite group-chat avatar at the size of R.dimen.avatar_size; null for a null or
     * empty chat id.
     */
    private Bitmap getMultiChatAvatar(String chatId) {
        if (chatId != null && !chatId.isEmpty()) {
            int gridSize = (int) appContext.getResources().getDimension(R.dimen.avatar_size);
            return AvatarHelper.getMultiAvatarForGroupChat(chatId, gridSize, AvatarView.AvatarType.CHAT, true);
        }
        return null;
    }

    private int getIconId(StatusBarResources.StatusBarResource icon) {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getIconId(icon);
    }

    private int getBigIconId(StatusBarResources.StatusBarResource icon) {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getBigIconId(icon);
    }

    /**
     * Creates a new chat notification with a MessagingStyle whose user is the peer or chat (named
     * by the title), stores it in missedChats under the chat id, and posts it with the chat id as
     * tag. The first message's extras carry its message id so later edit, delete and read events
     * can match it.
     */
    private void addMissedChatNotification(String chatId, String peerId, Bitmap icon,
            String title, String text, String messageId, long timestamp, boolean isSingleType) {

        int id = notifyHelper.generateNotificationId();

        NotificationIntentHolder notificationActions = NotificationActionManager.Companion.provideNotificationActions(
                NotificationActionType.CHAT, peerId, isSingleType, chatId, messageId, title);

        // The same formatting is applied on every path that adds or edits message text, so
        // displayed lines stay consistent.
        text = MessageNotificationDataFactoryKt.formatNotificationText(text);

        NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(id, getIconId(StatusBarResources.StatusBarResource.MSG),
                getBigIconId(StatusBarResources.StatusBarResource.MSG), icon, title, text, false,
                getNotificationType(chatId), notificationActions);

        // The Person is the sender side (title and avatar), not the local user; the user's own
        // replies use a separate Person keyed "my_person_key".
        Person.Builder userMe = new Person.Builder();
        userMe.setName(title).setIcon(IconCompat.createWithBitmap(icon));
        Person user = userMe.build();

        NotificationCompat.MessagingStyle notificationStyle = new NotificationCompat.MessagingStyle(user);
        notificationStyle.addMessage(new NotificationCompat.MessagingStyle.Message(text, timestamp, user));
        // The message just added is the only one, so index 0 is it; its id goes into extras under
        // NOTIFICATION_MESSAGE_ID.
        NotificationCompat.MessagingStyle.Message messageExtras = notificationStyle.getMessages().get(0);
        messageExtras.getExtras().putString(NOTIFICATION_MESSAGE_ID, messageId);

        holder.builder.setStyle(notificationStyle);

        // From Android 10 a long-lived shortcut with the chat id is published and linked through
        // setShortcutId so the system can treat the notification as a conversation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shortcutForNotificationCreated(chatId, user, notificationActions.getShortcutDeleteIntent());
            holder.builder.setShortcutId(chatId);
        }

        holder.builder.setGroup(NOTIFICATION_GROUP_CHATS_AND_CALLS);
        holder.builder.setWhen(timestamp);
        // The entry is stored before posting so that handlers running after notifyWithTag already
        // find it.
        missedChats.put(chatId, new Pair<>(holder, notificationStyle));

        notifyHelper.notifyWithTag(chatId, holder);
    }

    /**
     * Records one read message: its id is added to the "<chatId>_messages" set and
     * "<chatId>_timestamp" keeps the newest timestamp seen. The "hidden_push_id" chat is never
     * recorded.
     */
    private void saveReadNotificationMessageId(String chatId, NotificationCompat.MessagingStyle.Message message) {
        if (!chatId.equals("hidden_push_id")) {
            String notificationMessageIdsKey = chatId + "_messages";
            String notificationTimestampKey = chatId + "_timestamp";
            SharedPreferences preferences = getSharedPreferences(NOTIFICATION_PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The set from getStringSet is copied before adding, since Android does not allow
            // changing the returned instance; writing a new set is what gets stored.
            Set<String> messageIds = new HashSet<>(preferences.getStringSet(notificationMessageIdsKey, new HashSet<>()));
            String messageId = getMessageIdFromExtras(message);
            if (!messageIds.contains(messageId)) {
                messageIds.add(messageId);
                editor.putStringSet(notificationMessageIdsKey, messageIds);
            }
            // Only a later timestamp replaces the stored one; a missing key reads as 0, so the
            // first message always sets it.
            long timestamp = preferences.getLong(notificationTimestampKey, 0);
            if (timestamp < message.getTimestamp()) {
                editor.putLong(notificationTimestampKey, message.getTimestamp());
            }

            editor.apply();
        }
    }

    /**
     * Adds the message ids of every message still in a chat's notification to the
     * "<chatId>_messages" set, before removeNotification drops the entry.
     */
    private void saveCanceledNotificationMessagesIds(String chatId) {
        // When the app is in the background and the map is empty, the map references are fetched
        // again from NotificationsHolder before looking up the chat.
        if (!checkAppIsVisible() && missedChats.isEmpty()) {
            fillNotificationsList();
        }
        Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedChat = missedChats.get(chatId);
        if (missedChat != null && !missedChat.second.getMessages().isEmpty()) {
            if (!chatId.equals("hidden_push_id")) {
                String notificationMessageIdsKey = chatId + "_messages";
                SharedPreferences preferences = getSharedPreferences(NOTIFICATION_PREF_NAME, Context.MODE_PRIVATE);
                Set<String> messageIds = new HashSet<>(preferences.getStringSet(notificationMessageIdsKey, new HashSet<>()));
                // Set semantics make repeated saves of the same ids harmless.
                for (NotificationCompat.MessagingStyle.Message message : missedChat.second.getMessages()) {
                    messageIds.add(getMessageIdFromExtras(message));
                }
                getSharedPreferences(NOTIFICATION_PREF_NAME, Context.MODE_PRIVATE)
                        .edit().putStringSet(notificationMessageIdsKey, messageIds).apply();
            }
        }
    }

    /**
     * After a reply sent from a notification is delivered, adds it to the chat notification as a
     * "You" line, but only if the delivered item is a reply whose replyId is the id of the last
     * message from the peer. It then marks the chat read up to that message.
     */
    private void notificationAddReplyMessage(String chatId, String messageId,
            Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedChat) {
        JniChatItem item = ChatManagerHelper.getItem(chatId, messageId);
        if (item != null) {
            if (item.mode == JniChatTypes.MessageMode.Reply && replyFromNotification) {
                String lastMessageId = "";
                // Walks all messages and keeps the id of the last one not sent by the user, so the
                // result is the newest incoming line; it stays empty when every line is the
                // user's.
                for (NotificationCompat.MessagingStyle.Message message : missedChat.second.getMessages()) {
                    if (!messageFromMyPerson(message.getPerson())) {
                        Bundle extras = message.getExtras();
                        lastMessageId = extras.getString(NOTIFICATION_MESSAGE_ID, "");
                    }
                }
                if (!lastMessageId.isEmpty() && lastMessageId.equals(item.replyId)) {
                    String text = MessageNotificationDataFactoryKt.formatNotificationText(item.text);
                    long timestamp = System.currentTimeMillis();
                    Person.Builder userMe = new Person.Builder();
                    userMe.setName(getString(R.string.you));
                    // This key is what messageFromMyPerson checks, so from now on
                    // chatHasReplyMessage reports a reply for this chat.
                    userMe.setKey("my_person_key");
                    Person user = userMe.build();
                    missedChat.second.addMessage(new NotificationCompat.MessagingStyle.Message(text, timestamp, user));
                    // The update goes out on the silent channel, so adding the user's own line
                    // does not alert.
                    getNotificationsHolder().setSilentNotificationChannel(missedChat.first.builder);
                    notifyHelper.notifyWithTag(chatId, missedChat.first);
                    ChatManagerHelper.setReadDoneToChat(chatId, lastMessageId);
                }
            }
        }
    }

    /**
     * Posts a conference entry, podium or record request from the peer, matching notifyType
     * against Call.NotificationType ordinals; other values leave the text empty. A fresh id is
     * generated each time and kept in confRequestNotificationId.
     */
    private void showConferenceRequest(int notifyType, String peerId) {
        if (ConfigurationHelper.isAndroidTvMode() || VCEngine.getConfig().isSDK || preferencesManager.notificationsAreOff()) {
            return;
        }
        confRequestNotificationId = notifyHelper.generateNotificationId();
        String text = "";
        if (notifyType == Call.NotificationType.ENTRY_REQUEST.ordinal()) {
            text = getString(R.string.conference_entrance_request);
        } else if (notifyType == Call.NotificationType.ROLE_REQUEST.ordinal()) {
            text = getString(R.string.request_to_take_podium);
        } else if (notifyType == Call.NotificationType.ROLE_INVITATION.ordinal()) {
            text = getString(R.string.invitation_to_take_podium);
        } else if (notifyType == Call.NotificationType.RECORD_REQUEST.ordinal()) {
            text = getString(R.string.record_request);
        }

        NotificationIntentHolder notificationActions = NotificationActionManager.Companion.provideNotificationActions(
                NotificationActionType.CONF_REQUEST, peerId, false, "", "", "", true,
                notifyType, confRequestNotificationId);
        String title = LibUtils.getInstance().getDisplayName(peerId);
        Bitmap icon = getPeerNotifyBigIcon(peerId);
        NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(confRequestNotificationId,
                getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE),
                getBigIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE), icon, title, text, true,
                2, notificationActions);
        notifyHelper.notify(holder);
        // Every request notification is scheduled to be cancelled 30 seconds after it is posted.
        removeConfRequestNotification(true);
    }

    /**
     * Shows or hides the persistent app-state notification. From Android 12 this goes through a
     * one-time expedited WorkManager request that passes the flag as KEY_SHOW; older versions
     * start AppStatusService in the foreground or stop it.
     */
    private void updateService(boolean show) {
        Context context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Data.Builder conds = new Data.Builder();
            conds.putBoolean(AppStatusWorker.KEY_SHOW, show);
            Data cs = conds.build();
            // If expedited quota is exhausted, the request runs as normal work rather than
            // failing.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AppStatusWorker.class).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .addTag("notificationWork").setInputData(cs).build();
            WorkManager.getInstance(context).enqueue(Collections.singletonList(request));
            return;
        }
        Intent intent = new Intent(context, AppStatusService.class);
        if (show) {
            intent.putExtra("stop", false);
            context.startForegroundService(intent);
        } else {
            context.stopService(intent);
        }
    }

    /**
     * Appends a new line to an existing chat style, reusing the Person of the first line so every
     * line shows the same sender; the style's user is the fallback when the list is empty. The
     * message id goes into extras for later matching.
     */
    private void addMessageNotification(NotifyHelper.NotifyEventHolder holder, NotificationCompat.MessagingStyle notificationStyle,
            String chatId, String text, String messageId, long timestamp, Uri attachmentUri) {
        Person user;
        if (!notificationStyle.getMessages().isEmpty()) {
            NotificationCompat.MessagingStyle.Message incomeMessage = notificationStyle.getMessages().get(0);
            user = incomeMessage.getPerson();
        } else {
            user = notificationStyle.getUser();
        }
        NotificationCompat.MessagingStyle.Message newNotificationMessage = new NotificationCompat.MessagingStyle.Message(text, timestamp, user);
        newNotificationMessage.getExtras().putString(NOTIFICATION_MESSAGE_ID, messageId);

        // An attachment URI is attached as image data with the "image/" MIME prefix so the line
        // can show a preview.
        if (attachmentUri != null) {
            newNotificationMessage.setData("image/", attachmentUri);
        }
        notificationStyle.addMessage(newNotificationMessage);
        holder.builder.setWhen(timestamp);
        // Turned off so a new message alerts again even though the notification is only being
        // updated.
        holder.builder.setOnlyAlertOnce(false);
        // With the show-messages preference on, the badge number is the count of lines held for
        // the chat, else 1.
        holder.builder.setNumber(shortcutShowMessages() ? getNotificationMessagesCount(chatId) : 1);
    }

    /**
     * Replaces the line at messagePos with the edited text, keeping its original timestamp and
     * sender and re-storing the message id. messagePos must be a valid index in the style's list.
     */
    private void editMessageNotification(NotifyHelper.NotifyEventHolder holder, NotificationCompat.MessagingStyle notificationStyle,
            String text, String messageId, int messagePos) {
        Person user;
        if (!notificationStyle.getMessages().isEmpty()) {
            NotificationCompat.MessagingStyle.Message incomeMessage = notificationStyle.getMessages().get(messagePos);
            user = incomeMessage.getPerson();
        } else {
            user = notificationStyle.getUser();
        }
        long notifyMessageReceiveTime = notificationStyle.getMessages().get(messagePos).getTimestamp();
        NotificationCompat.MessagingStyle.Message editedMessage = new NotificationCompat.MessagingStyle.Message(text, notifyMessageReceiveTime, user);
        editedMessage.getExtras().putString(NOTIFICATION_MESSAGE_ID, messageId);
        notificationStyle.getMessages().set(messagePos, editedMessage);
        // An edit updates the notification without a new sound or vibration.
        holder.builder.setOnlyAlertOnce(true);
    }

    /**
     * Removes the current line through the caller's iterator, so it must only be called while that
     * iterator is walking the style's message list; the badge number is then recomputed from the
     * shorter list.
     */
    private void removeMessageNotification(NotifyHelper.NotifyEventHolder holder,
            Iterator<NotificationCompat.MessagingStyle.Message> iterMessages, String chatId) {
        iterMessages.remove();
        holder.builder.setOnlyAlertOnce(true);
        holder.builder.setNumber(shortcutShowMessages() ? getNotificationMessagesCount(chatId) : 1);
    }

    /**
     * True only for a Person whose key is "my_person_key", which only notificationAddReplyMessage
     * assigns.
     */
    private Boolean messageFromMyPerson(Person person) {
        return person != null && person.getKey() != null && person.getKey().equals("my_person_key");
    }

    /**
     * Returns the stored message id, or "" for a null message or one with no id in its extras.
     */
    private String getMessageIdFromExtras(NotificationCompat.MessagingStyle.Message message) {
        String messageId = "";
        if (message != null) {
            Bundle extras = message.getExtras();
            messageId = extras.getString(NOTIFICATION_MESSAGE_ID, "");
        }
        return messageId;
    }

    /**
     * Maps an item to its notification text: fixed strings for location, image, video, voice and
     * file, a voice string for files that are voice messages, a rename message for chat-title
     * changes, and the raw text for anything else.
     */
    private String getMessageByType(JniChatItem jniChatItem) {
        switch (ChatManagerHelper.considerAsType(jniChatItem)) {
            case ITLocation:
                return getString(R.string.notification_chat_location);
            case ITImage:
                return getString(R.string.notification_chat_photo);
            case ITVideo:
                return getString(R.string.notification_chat_video);
            case ITVoice:
                return getString(R.string.notification_chat_voice);
            case ITFile: {
                if (ChatManagerHelper.isVoiceMessage(jniChatItem)) {
                    return getString(R.string.notification_chat_voice);
                }
                return getString(R.string.notification_chat_file);
            }
            case ITEditChatTitle: {
                String fromId = jniChatItem.peerId;
                // If the sender's display name equals the server id from FSM.GetSID(), the rename
                // is reported as done by the server; otherwise the sender's display name is put
                // into the message.
                if (LibUtils.getInstance().getDisplayName(fromId).equals(FSM.GetSID())) {
                    return getString(R.string.chat_action_server_changed_chat_name);
                } else {
                    String chatName = LibUtils.getInstance().getDisplayName(fromId);
                    return getString(R.string.chat_action_changed_chat_name, chatName);
                }
            }
            default:
                return jniChatItem.text;
        }
    }

    /**
     * Brings one chat's notification in line with its unread count after sync: a non-zero count
     * trims read lines through notificationReadChange, zero removes the notification. The
     * lastMessageRead value only feeds the log line.
     */
    private void clearReadMessageNotifications(String chatId) {
        ChatData chatData = ChatManagerHelper.getChatData(chatId);
        if (chatData != null) {
            if (chatData.unreadCount != 0) {
                boolean lastMessageRead = chatData.lastMessage.peerId.equals(MyProfile.getMyId())
                        || chatData.lastMessage.id.equals(chatData.chatReadMarker);
                AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "Chat: " + chatId + ", is read: " + lastMessageRead);
                notificationReadChange(chatId, 0L, chatData.unreadCount);
            } else {
                AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "Chat: " + chatId + ", is read, read count: " + chatData.unreadCount);
                removeNotification(chatId, true);
            }
        }
    }

    /**
     * Handles a finished sync. An empty chat id means all chats finished: for each held chat
     * except "hidden_push_id" it asks the chat manager for as many items as the notification
     * holds. A specific id updates just that chat if it has a notification.
     */
    private void clearSyncChatsNotifications(String chatId) {
        if (chatId.isEmpty()) {
            AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "All chats sync finished");
            // Iterates a copy of the map, so entries removed while the loop runs do not break it.
            for (Map.Entry<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> entry :
                    new HashMap<>(missedChats).entrySet()) {
                if ("hidden_push_id".equals(entry.getKey())) {
                    continue;
                }
                ChatManagerHelper.GetItems(entry.getKey(), "", entry.getValue().second.getMessages().size(), false);
            }
        } else {
            AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "Chat sync finished: " + chatId);
            Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> notifyChat = missedChats.get(chatId);
            if (notifyChat != null) {
                AppLogger.i(TAG, CHAT_SYNC_LOGS_PREFIX + "Sync chat:" + chatId
                        + " has notifications, size: " + notifyChat.second.getMessages().size());
                clearReadMessageNotifications(chatId);
            }
        }
    }

    /**
     * Number of lines in the chat's notification, or 1 when the chat has none.
     */
    private int getNotificationMessagesCount(String chatId) {
        Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedChat =  missedChats.get(chatId);
        return missedChat != null ? missedChat.second.getMessages().size() : 1;
    }

    /**
     * Picks the notification type: 3 while sounds are on; with sounds off, 9 when the chat belongs
     * to a conference or its peer is the peer of the current P2P session, else 8.
     * chatMessageNotificationChange maps 3, 8 and 9 to channels "145", "146" and "147".
     */
    private int getNotificationType(String chatId) {
        if (notificationSoundsEnable) {
            return 3;
        } else {
            JniChatManager chatManager = JniChatManager.GetInstance();
            String chatConferenceId = chatManager.GetConferenceId(chatId);
            String p2PChatPeerId = chatManager.ChatPeerId(chatId);

            boolean isInConference = chatConferenceId != null && !chatConferenceId.isEmpty();
            // A P2P chat only counts as in-call when a P2P session exists and its peer id equals
            // the chat's peer id.
            boolean isInP2PCall = p2PChatPeerId != null && !p2PChatPeerId.isEmpty() && SessionInfo.isP2P() && p2PChatPeerId
                    .equals(SessionInfo.peerId());
            if (isInConference || isInP2PCall) {
                return 9;
            } else {
                return 8;
            }
        }
    }

    private NotificationsHolder getNotificationsHolder() {
        return NotificationsHolder.getInstance();
    }

    /**
     * Rebinds both maps to NotificationsHolder's current instances, so this object and the holder
     * stay on the same maps.
     */
    private void fillNotificationsList() {
        missedChats = getNotificationsHolder().getMissedChats();
        missedCallsNotifications = getNotificationsHolder().getMissedCallsNotifications();
    }

    /**
     * Creates a missed-call notification keyed by peerId, which for conferences is the
     * "\c\"-prefixed id. It is stored in missedCallsNotifications and posted with that key as tag.
     * The first line's extras start the call count at 1.
     */
    private void addMissedCallNotification(String peerId, boolean isConfCall, Bitmap icon, String title, String text) {
        int id = notifyHelper.generateNotificationId();

        NotificationIntentHolder notificationActions = NotificationActionManager.Companion.provideNotificationActions(
                NotificationActionType.MISSED_CALL, peerId, !isConfCall,
                ChatManagerHelper.getChatIdByPeerId(peerId));

        NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(id, getIconId(StatusBarResources.StatusBarResource.CALL_MISSED),
                getBigIconId(StatusBarResources.StatusBarResource.CALL_MISSED), icon, title, text, false,
                2, notificationActions);

        Person.Builder userMe = new Person.Builder();
        userMe.setName(title).setIcon(IconCompat.createWithBitmap(icon));
        Person user = userMe.build();

        NotificationCompat.MessagingStyle notificationStyle = new NotificationCompat.MessagingStyle(user);
        notificationStyle.addMessage(new NotificationCompat.MessagingStyle.Message(text, System.currentTimeMillis(), user));

        // The count lives in the first message's extras; updateMissedCallNotification reads and
        // raises it from there.
        notificationStyle.getMessages().get(0).getExtras().putInt(NOTIFICATION_MISSED_CALLS_COUNT, 1);

        holder.builder.setStyle(notificationStyle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shortcutForNotificationCreated(peerId, user, notificationActions.getShortcutDeleteIntent());
            holder.builder.setShortcutId(peerId);
        }

        holder.builder.setGroup(NOTIFICATION_GROUP_CHATS_AND_CALLS);
        missedCallsNotifications.put(peerId, new Pair<>(holder, notificationStyle));

        notifyHelper.notifyWithTag(peerId, holder);
    }

    /**
     * Raises the missed-call count of an existing notification and rewrites its first line. For
     * example, a stored count of 2 becomes 3 and the text is missed_calls_content formatted with
     * "3". The first line's timestamp is kept.
     */
    private void updateMissedCallNotification(String peerId, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedCalls) {

        NotifyHelper.NotifyEventHolder holder = missedCalls.first;
        // A line without the extra reads as 0, so the first update would show 1.
        int count = missedCalls.second.getMessages().get(0).getExtras().getInt(NOTIFICATION_MISSED_CALLS_COUNT, 0);
        count++;
        String text = String.format(getResources().getString(R.string.missed_calls_content),
                String.valueOf(count));

        long time = missedCalls.second.getMessages().get(0).getTimestamp();

        NotificationCompat.MessagingStyle.Message newNotificationMessage = new NotificationCompat.MessagingStyle.Message(text, time, missedCalls.second.getUser());

        newNotificationMessage.getExtras().putInt(NOTIFICATION_MISSED_CALLS_COUNT, count);

        missedCalls.second.getMessages().set(0, newNotificationMessage);

        notifyHelper.notifyWithTag(peerId, holder);
    }

    /**
     * Shows or updates a missed-call notification. Conference calls are keyed by the conference id
     * with a "\c\" prefix added once, e.g. "abc" becomes "\c\abc" while "\c\abc" stays as is. A
     * key that is already held only raises its count.
     */
    @Override
    public void showCallMissedNotification(String peerId, boolean isConfCall,
            String conferenceId, String name) {
        if (ConfigurationHelper.isAndroidTvMode() || VCEngine.getConfig().isSDK || preferencesManager.notificationsAreOff()) {
            return;
        }
        String notifyId = peerId;
        if (isConfCall) {
            notifyId = conferenceId.startsWith("\\c\\") ? conferenceId : "\\c\\" + conferenceId;
        }
        Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedCall =  missedCallsNotifications.get(notifyId);
        if (missedCall != null) { //increase missed calls count
            updateMissedCallNotification(notifyId, missedCall);
        } else {
            Bitmap mainAvatar = ViewUtils.getAppIconBitmap(appContext);
            String text = getResources().getString(isConfCall ? R.string.msg_missed_invitation : R.string.msg_missed_call);
            String title = name;
            // With the hide-call-info option on, the title is cleared and the app icon stays as
            // the avatar, so the app name is shown instead of the caller.
            if (!preferencesManager.isHideInfoCall()) {
                if (isConfCall) {
                    mainAvatar = AvatarHelper.getMultiAvatar(notifyId, AvatarView.AvatarType.CONFERENCE, true);
                    // For a conference, an empty or null name passed in falls back to the display
                    // name of peerId.
                    title = (title == null || title.isEmpty()) ? LibUtils.getInstance().getDisplayName(peerId) : name;
                } else {
                    mainAvatar = getPeerNotifyBigIcon(notifyId);
                    title = LibUtils.getInstance().getDisplayName(notifyId);
                }
            } else {
                title = "";
            }
            // An empty title at this point, from the hide option or an empty display name, is
            // replaced by the app name.
            addMissedCallNotification(notifyId, isConfCall, mainAvatar, title.isEmpty() ? appContext.getString(R.string.app_name) : title, text);
            initGroupSummaryIfNeed();
        }
    }

    /**
     * Cancels and forgets one chat or missed-call notification; unknown ids return at once. For
     * chats, the message ids are saved before the entry is removed, since
     * saveCanceledNotificationMessagesIds reads them from the map.
     */
    @Override
    public void removeNotification(String id, boolean isChat) {
        if ((isChat && missedChats.get(id) == null) || (!isChat && missedCallsNotifications.get(id) == null)) {
            return;
        }

        if (isChat) {
            notifyHelper.cancelNotificationWithTag(id, missedChats.get(id).first.id);
            saveCanceledNotificationMessagesIds(id);
            missedChats.remove(id);
        } else {
            notifyHelper.cancelNotificationWithTag(id, missedCallsNotifications.get(id).first.id);
            missedCallsNotifications.remove(id);
        }
        // Runs after the removal so that the summary goes once both maps are empty.
        hideGroupSummaryIfNeed();
    }

    /**
     * Applies one change to a chat notification: an empty text deletes the line with messageId, a
     * non-empty text replaces that line or appends a new one. It then sets the channel for the
     * current type and, if the user has not replied in it, reposts the notification, removing it
     * once no lines are left. A null missedChat does nothing.
     */
    @Override
    public void chatMessageNotificationChange(Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedChat,
            String chatId, String messageId, String text, long timestamp, boolean shouldReply, Uri attachmentUri) {
        if (missedChat != null) {
            NotifyHelper.NotifyEventHolder notifyEventHolder = missedChat.first;
            NotificationCompat.MessagingStyle notificationStyle = missedChat.second;
            boolean deleteMessage = text.isEmpty();
            Iterator<NotificationCompat.MessagingStyle.Message> iterMessages = notificationStyle.getMessages().iterator();
            int i = 0;
            Integer replacePos = null;
            while (iterMessages.hasNext()) {
                NotificationCompat.MessagingStyle.Message message = iterMessages.next();
                // Each line whose stored id equals messageId is handled; when editing, the last
                // match wins as replacePos, and when deleting, every match is removed through the
                // iterator.
                if (message.getExtras().getString(NOTIFICATION_MESSAGE_ID, "").equals(messageId)) {
                    if (!deleteMessage) {
                        replacePos = i;
                    } else {
                        removeMessageNotification(notifyEventHolder, iterMessages, chatId);
                    }
                }
                i++;
            }
            // The edit or append happens after the loop, so the list is not changed while the
            // iterator walks it.
            if (!deleteMessage) {
                text = MessageNotificationDataFactoryKt.formatNotificationText(text);
                if (replacePos == null) {
                    addMessageNotification(notifyEventHolder, notificationStyle, chatId,
                            text, messageId, timestamp, attachmentUri);
                } else {
                    editMessageNotification(notifyEventHolder, notificationStyle, text, messageId, replacePos);
                }
            }
            // Type values other than 3, 8 and 9 leave the channel unchanged.
            switch (getNotificationType(chatId)) {
                case 3:
                    notifyEventHolder.builder.setChannelId("145");
                    break;
                case 8:
                    notifyEventHolder.builder.setChannelId("146");
                    break;
                case 9:
                    notifyEventHolder.builder.setChannelId("147");
                    break;
            }
            // When the notification already holds the user's reply line, the changed style is not
            // reposted from here.
            if (!chatHasReplyMessage(chatId, missedChat.second, false)) {
                if (shouldReply) {
                    // With shouldReply, existing actions are cleared and a single reply action for
                    // the latest messageId is added.
                    missedChat.first.builder.mActions.clear();
                    missedChat.first.builder.addAction(NotificationActionManager.Companion.getChatReplyAction(appContext, chatId, messageId));
                }
                notifyHelper.notifyWithTag(chatId, missedChat.first);
                // A delete that took away the last line removes the whole notification, saving ids
                // and updating the summary.
                if (missedChat.second.getMessages().isEmpty()) {
                    removeNotification(chatId, true);
                }
            }
        }
    }

    /**
     * Starts the app-state notification only when the preference is on and the connection handler
     * reports online and logged in; otherwise nothing changes.
     */
    @Override
    public void updateAppStateNotify() {
        if (preferencesManager.isShowAppStatus()) {
            if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
                updateService(true);
            }
        }
    }

    @Override
    public void stopAppStateNotify() {
        updateService(false);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void startManager() {
        // Registering the same subscriber twice makes EventBus throw, so repeated starts are
        // ignored.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void stopManager() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void configureManager() {

    }

    /**
     * Tells whether any line in the style is the user's own reply (key "my_person_key"); with
     * clearNotification true, a found reply also removes the chat's notification before returning
     * true.
     */
    @Override
    public boolean chatHasReplyMessage(String chatId, NotificationCompat.MessagingStyle notificationStyle, Boolean clearNotification) {
        for (NotificationCompat.MessagingStyle.Message message : notificationStyle.getMessages()) {
            if (messageFromMyPerson(message.getPerson())) {
                if (clearNotification) {
                    removeNotification(chatId, true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Treats the app as visible only when its own process is listed and has IMPORTANCE_FOREGROUND;
     * a null or empty process list, or no matching process, gives false.
     */
    @Override
    public boolean checkAppIsVisible() {
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses == null || appProcesses.isEmpty()) {

            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appContext.getPackageName().equals(appProcess.processName)) {
                return appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Deletion is routed through chatMessageNotificationChange with an empty text, which is its
     * delete signal.
     */
    @Override
    public void notificationDeletedChange(String chatId, String messageId) {
        Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedChat = missedChats.get(chatId);
        chatMessageNotificationChange(missedChat, chatId, messageId, "", 0, true, null);
    }

    /**
     * Drops read lines from the front of a chat's notification and saves their ids. With time 0
     * the count of read lines comes from the unread count, otherwise from the timestamp. The
     * notification is then reposted silently or removed if empty. Chats showing the user's reply
     * are left as they are.
     */
    @Override
    public void notificationReadChange(String chatId, long time, int count) {
        Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedChat = missedChats.get(chatId);
        if (missedChat != null) {
            List<NotificationCompat.MessagingStyle.Message> messages = missedChat.second.getMessages();
            if (!messages.isEmpty() && !chatHasReplyMessage(chatId, missedChat.second, false)) {
                // For example, 5 lines with an unread count of 2 give 3 read lines, the oldest
                // three.
                int readMessagesCount = time == 0 ? calculateByUnreadCount(messages, count) : calculateByTimestamp(messages, time);
                // Removing from the highest index down keeps the lower indices valid while the
                // live message list shrinks.
                for (int i = readMessagesCount - 1; i >= 0; i--) {
                    saveReadNotificationMessageId(chatId, messages.get(i)); //save read messages
                    messages.remove(i);
                }
                NotifyHelper.NotifyEventHolder eventHolder = missedChat.first;
                // Trimming lines updates the notification without a new alert.
                eventHolder.builder.setOnlyAlertOnce(true);
                notifyHelper.notifyWithTag(chatId, eventHolder);
                if (messages.isEmpty()) {
                    removeNotification(chatId, true);
                }
            }
        }
    }

    /**
     * Returns one past the index of the last line with timestamp not after time. For example,
     * timestamps 10, 20, 30 and time 25 give 2; no such line gives 0.
     */
    private int calculateByTimestamp(List<NotificationCompat.MessagingStyle.Message> messages, long time) {
        int totalUnreadMessages = 0;
        int index;
        for (index = 0; index < messages.size(); index++) {
            if (messages.get(index).getTimestamp() <= time) {
                totalUnreadMessages = index + 1;
            }
        }
        return totalUnreadMessages;
    }

    /**
     * Lines beyond the unread count are treated as read; with 3 lines and an unread count of 3 or
     * more, none are.
     */
    private int calculateByUnreadCount(List<NotificationCompat.MessagingStyle.Message> messages, int count) {
        if (messages.size() <= count) {
            return 0;
        } else {
            return messages.size() - count;
        }
    }

    /**
     * Cancels the current conference-request notification now or after 30 seconds. In the delayed
     * case the id is read when the task runs, so it cancels whichever request is current at that
     * moment.
     */
    @Override
    public void removeConfRequestNotification(boolean cancelWithDelay) {
        if (cancelWithDelay) {
            VCEngine.getHandler().postDelayed(() -> {
                if (confRequestNotificationId != -1) {
                    notifyHelper.cancelNotification(confRequestNotificationId);
                }
            }, DELAY_CONF_REQUEST_NOTIFICATION_CANCEL);
        } else {
            if (confRequestNotificationId != -1) {
                notifyHelper.cancelNotification(confRequestNotificationId);
            }
        }
    }

    /**
     * Publishes a long-lived dynamic shortcut for a conversation (Android 10 and later), built
     * from the Person's name and icon, with the given intent carrying action "LOCATION_SHORTCUT".
     * The passed Intent object itself gets this action.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void shortcutForNotificationCreated(
            String id, Person person,
            Intent shortcutDeleteIntent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ShortcutManager mgr = getSystemService(ShortcutManager.class);
            // At the per-activity limit, the first dynamic shortcut in the manager's list is
            // removed to make room for the new one.
            if (mgr.getDynamicShortcuts().size() >= mgr.getMaxShortcutCountPerActivity()) {
                List<String> removeList = new ArrayList<>();
                removeList.add(mgr.getDynamicShortcuts().get(0).getId());
                mgr.removeDynamicShortcuts(removeList);
            }
            android.app.Person s = person.toAndroidPerson();
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(
                    appContext, id).setLongLived(true).setShortLabel(s.getName()).setIcon(s.getIcon()).setPerson(s);
            shortcutDeleteIntent.setAction("LOCATION_SHORTCUT");
            builder.setIntent(shortcutDeleteIntent);
            List<ShortcutInfo> pinShortcutInfoList = Collections.singletonList(builder.build());
            mgr.addDynamicShortcuts(pinShortcutInfoList);
        }
    }

    /**
     * Reposts every chat notification on the silent channel with the badge number the event asks
     * for: the line count per chat, or 1. The sticky event is not removed, so it is also delivered
     * again on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventChangeUnreadCounter(EventChangeUnreadCounter event) {
        for (Map.Entry<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> entry : missedChats.entrySet()) {
            String chatId = entry.getKey();
            NotifyHelper.NotifyEventHolder eventHolder = entry.getValue().first;
            getNotificationsHolder().setSilentNotificationChannel(eventHolder.builder);
            eventHolder.builder.setNumber(event.getShowMessages() ? getNotificationMessagesCount(entry.getKey()) : 1);
            notifyHelper.notifyWithTag(chatId, eventHolder);
        }
    }

    /**
     * Stores whether chat notifications may sound, which getNotificationType reads; the sticky
     * event is removed after use.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventEnableNotificationSounds event) {
        notificationSoundsEnable = event.getEnable();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Shows the podium request as a notification only while the app is not in front; when it is in
     * front, the sticky event is left on the bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventConferenceChangeRoleRequest(EventConferenceChangeRoleRequest event) {
        if (!checkAppIsVisible()) {
            showConferenceRequest(Call.NotificationType.ROLE_REQUEST.ordinal(), event.getInfo().GetRealId());
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventConferenceRoleOffer(EventConferenceRoleOffer event) {
        if (!checkAppIsVisible()) {
            showConferenceRequest(Call.NotificationType.ROLE_INVITATION.ordinal(), event.getInfo().GetRealId());
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Removes the missed-call notification for a call marked read. Conference calls use the same
     * "\c\"-prefixed key that showCallMissedNotification stores; without call info the item's peer
     * id is used if not empty.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventCallRead callRead) {
        CallInfoJni callInfo = callRead.getItem().getCallInfo();
        if (callInfo != null) {
            String id = callInfo.isP2P() ? callInfo.getPeerId() : "\\c\\" + callInfo.getM_conferenceId();
            removeNotification(id, false);
        } else {
            String peerId = callRead.getItem().getPeerId();
            if (!peerId.isEmpty()) {
                removeNotification(peerId, false);
            }
        }
    }

    /**
     * Shows a notification for a new message only if the chat is not muted, not on screen, not
     * archived, not an info action, and not sent by the user. The sticky event is removed in every
     * case so it is not delivered again.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnNewMessageReceived eventMsgReceived) {
        AppLogger.i(TAG, "EventOnMessageReceived");
        JniChatItem item = eventMsgReceived.jniChatItem;
        String chatId = item.chatId;
        if (!ChatManagerHelper.isMuteChatNotification(chatId)) {
            VisibleChatsHolder visibleChatsHolder = VisibleChatsHolder.getInstance();
            boolean chatVisible = visibleChatsHolder.chatIsVisible(chatId);
            boolean isArchived = JniChatManager.GetInstance().IsChatArchived(chatId);
            // The user's id is compared with the instance part removed, matching how peer ids of
            // incoming items are written.
            String myId = JniManagerProvider.getConvention().RemoveInstance(MyProfile.getMyId());
            boolean isIncoming = !item.isMy && !item.peerId.equals(myId);
            boolean isInfoAction = ChatManagerHelper.isInfoActionItem(item);
            if (!chatVisible && !isArchived && isIncoming && !isInfoAction) {
                showChatMessageNotification(item);
            }
        }
        EventBus.getDefault().removeStickyEvent(eventMsgReceived);
    }

    /**
     * Applies an edit made by someone else to the chat's notification; edits by the user, under
     * either the full id or the id without instance, are skipped. A chat with no notification
     * leaves the call with a null entry, which does nothing.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnMessageEdited eventMsgEdited) {
        AppLogger.i(TAG, "EventOnMessageEdited");
        JniChatItem item = eventMsgEdited.chatItem;
        if (item != null) {
            String fromId = item.peerId;
            if (!fromId.equals(MyProfile.getMyId())
                    && !fromId.equals(JniManagerProvider.getConvention().RemoveInstance(MyProfile.getMyId()))) {
                Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedChat = missedChats.get(eventMsgEdited.chatId);
                chatMessageNotificationChange(missedChat, eventMsgEdited.chatId, item.id, item.text, 0,
                        true, null);
            }
        }
        EventBus.getDefault().removeStickyEvent(eventMsgEdited);
    }

    /**
     * A removed message is deleted from the chat notification by its message id.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnMessageRemoved eventMsgRemoved) {
        AppLogger.d(TAG, "EventOnMessageRemoved");
        notificationDeletedChange(eventMsgRemoved.chatId, eventMsgRemoved.msgId);
        EventBus.getDefault().removeStickyEvent(eventMsgRemoved);
    }

    /**
     * A new unread count trims the chat's notification by count (time 0).
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnUnreadCountUpdated event) {
        AppLogger.d(TAG, "EventOnUnreadCountUpdated: " + event.unreadCount);
        notificationReadChange(event.chatId, 0, event.unreadCount);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * When a message is delivered in a chat that has a notification, it is checked as a possible
     * reply sent from that notification. After a notification reply, a background app is asked to
     * close and the reply flag is reset.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnMessageDelivered event) {
        AppLogger.i(TAG, "EventOnMessageDelivered");
        String chatId = event.chatId;
        String messageId = event.msgId;
        Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> missedChat = missedChats.get(chatId);
        if (!chatId.isEmpty() && !messageId.isEmpty() && missedChat != null) {
            if (!checkAppIsVisible() && missedChats.isEmpty()) {
                fillNotificationsList();
            }
            if (!missedChat.second.getMessages().isEmpty()) {
                notificationAddReplyMessage(chatId, messageId, missedChat);
            }
        }
        if (!checkAppIsVisible() && replyFromNotification) {
            EventBus.getDefault().post(new EventCloseApp(false));
            replyFromNotification = false;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Entry requests are shown as a notification only while the app is not in front, as with the
     * role events.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventRequestInvite(EventRequestInvite event) {
        if (!checkAppIsVisible()) {
            showConferenceRequest(Call.NotificationType.ENTRY_REQUEST.ordinal(), event.Info.GetRealId());
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Removes a deleted chat's notification; the sticky event stays on the bus.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventOnChatDeleted event) {
        removeNotification(event.chatId, true);
    }

    /**
     * Only while the app is in front and sync has stopped, outside TV mode, are notifications
     * checked against the synced chat state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSyncChatStateChange event) {
        if (checkAppIsVisible()) {
            if (!event.syncRunning && !ConfigurationHelper.isAndroidTvMode()) {
                clearSyncChatsNotifications(event.chatId);
            }
        }
    }

    /**
     * Coming to the foreground clears the whole preferences file of read and cancelled message
     * ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAppStateChanged event) {
        if (event.AppForeground) {
            getSharedPreferences(NOTIFICATION_PREF_NAME, Context.MODE_PRIVATE)
                    .edit().clear().apply();
        }
    }

    /**
     * Fixed id of the overlay-permission notification, also used as request code for both of its
     * pending intents.
     */
    public static final int OVERLAY_NOTIFICATION_ID = 20001;

    /** Display names of the callers of the missed-call pushes, one line each in the inbox style. */
    public static class MissedCallsDisplayNameHolder {
        private static final MissedCallsDisplayNameHolder INSTANCE = new MissedCallsDisplayNameHolder();
        private final List<String> displayNames = new ArrayList<>();

        public static MissedCallsDisplayNameHolder getInstance() {
            return INSTANCE;
        }

        /**
         * All access is synchronized, since pushes and the UI may reach the list from different
         * threads.
         */
        public synchronized void addDN(String displayName) {
            displayNames.add(displayName);
        }

        /**
         * Returns a copy so callers can iterate it while names are still being added.
         */
        public synchronized List<String> getDNList() {
            return new ArrayList<>(displayNames);
        }

        public synchronized void clearData() {
            displayNames.clear();
        }
    }

    /** Who the pushed missed calls and messages came from, to tell one sender from several. */
    public static class NotificationButtonsChecker {
        private static final NotificationButtonsChecker INSTANCE = new NotificationButtonsChecker();
        /**
         * A list, so the same caller may appear once per missed call.
         */
        private final List<String> callsPeers = new ArrayList<>();
        private final Set<String> msgsPeers = new HashSet<>();

        public static NotificationButtonsChecker getInstance() {
            return INSTANCE;
        }

        public synchronized void addPeerToCallList(String peer) {
            callsPeers.add(peer);
        }

        public synchronized List<String> getCallsPeerList() {
            return new ArrayList<>(callsPeers);
        }

        public synchronized void addPeersToMsgsList(Set<String> peers) {
            msgsPeers.addAll(peers);
        }

        /** "action_call_back" asks about the calls, any other action about the messages. */
        public synchronized boolean areNotificationsFromOneUser(String action) {
            // Repeated callers are merged before counting: calls from "a" and "a" give true, from
            // "a" and "b" false, and an empty list also gives true.
            return (action.equals("action_call_back") ? new HashSet<>(callsPeers) : msgsPeers).size() <= 1;
        }

        public synchronized void clearCallsList() {
            callsPeers.clear();
        }

        public synchronized void clearMsgsList() {
            msgsPeers.clear();
        }
    }

    /** Title of the pushed missed calls: the caller for one call, else the count. */
    public String getBigContentTitle(int count, String action, String displayName) {
        // For example, count 3 gives the missed_call string followed by " (3)"; a count of 1 or
        // less gives displayName.
        return count > 1 ? getString(R.string.missed_call) + " (" + count + ")" : displayName;
    }

    /**
     * Several calls list the peers joined with ", ", e.g. "A, B"; otherwise the single missed-call
     * text is used.
     */
    public String getContentText(String action, int count, List<String> peers) {
        return count > 1 ? getString(R.string.missed_calls_content, android.text.TextUtils.join(", ", peers)) : getString(R.string.msg_missed_call);
    }

    /** Title of pushed messages from several senders, like the group summary's. */
    public String getBigContentTitleForMultipleMessages(int count) {
        return getString(R.string.app_name) + " (" + count + ")";
    }

    /** The actions of a pushed missed call ("action_call_back") or message, as for the engine's own notifications. */
    public List<NotificationCompat.Action> getActions(String action, String peerId, int notificationId, String notificationType) {
        // The action list comes from the same NotificationActionManager factory as the
        // notifications posted above, always as a single-peer conversation for peerId's chat.
        NotificationActionType type = action.equals("action_call_back") ? NotificationActionType.MISSED_CALL : NotificationActionType.CHAT;
        return NotificationActionManager.Companion.provideNotificationActions(type, peerId, true, ChatManagerHelper.getChatIdByPeerId(peerId)).getActions();
    }


    /** The storage the data managers hold (older screens reach it through this). */
    public static NotificationsStorage getInstance() {
        return VCEngine.getManagers().getData().getNotificationsStorage();
    }

    /** Removes every chat and missed-call notification and the app-state one, as on logout. */
    public void clearAll() {
        // The keys are copied first, because removeNotification removes entries from the maps
        // while the loop runs.
        for (String id : new ArrayList<>(missedChats.keySet())) removeNotification(id, true);
        for (String id : new ArrayList<>(missedCallsNotifications.keySet())) removeNotification(id, false);
        stopAppStateNotify();
    }

    /** Reposts the chat notifications held; without sound they only update in place. */
    public void updateChatNotify(boolean withSound) {
        repostAll(missedChats, !withSound);
    }

    /** Reposts the missed-call notifications held, silently. */
    public void updateCallHistoryNotify() {
        repostAll(missedCallsNotifications, true);
    }

    /**
     * Reposts each held notification with its key as tag, setting onlyAlertOnce on every builder
     * first.
     */
    private void repostAll(Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> notifications, boolean onlyAlertOnce) {
        for (Map.Entry<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> entry : notifications.entrySet()) {
            entry.getValue().first.builder.setOnlyAlertOnce(onlyAlertOnce);
            notifyHelper.notifyWithTag(entry.getKey(), entry.getValue().first);
        }
    }

    /** The user dismissed the notification: only the entry goes. */
    public void onNotificationRemoved(String id, boolean isChat) {
        // Unlike removeNotification, nothing is cancelled or saved here; the entry is dropped and
        // the summary hidden if both maps are now empty.
        if (isChat) missedChats.remove(id);
        else missedCallsNotifications.remove(id);
        hideGroupSummaryIfNeed();
    }

    /** Opens the overlay permission settings; a swiped-away row is remembered by NotificationActionService. */
    public void showOverlayViewPermissionNotification() {
        // The content intent opens the system overlay-permission screen for this package; the
        // delete intent sends ACTION_CLEAR_OVERLAY_PERMISSION_NOTIFICATION_ROW to
        // NotificationActionService.
        NotificationIntentHolder intents = new NotificationIntentHolder();
        intents.setContentIntent(PendingIntent.getActivity(appContext, OVERLAY_NOTIFICATION_ID,
                new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())),
                PendingIntent.FLAG_IMMUTABLE));
        intents.setDeleteIntent(PendingIntent.getService(appContext, OVERLAY_NOTIFICATION_ID,
                new Intent(appContext, NotificationActionService.class).setAction(CustomIntent.ACTION_CLEAR_OVERLAY_PERMISSION_NOTIFICATION_ROW),
                PendingIntent.FLAG_IMMUTABLE));
        notifyHelper.notify(notifyHelper.createNotification(OVERLAY_NOTIFICATION_ID,
                getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE), getBigIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE),
                null, getString(R.string.overlay_permission_notification_title),
                AppName.format(R.string.overlay_permission_notification_text), false, 5, intents));
    }

    /**
     * Cancels the notification by the same fixed id it was posted with.
     */
    public void hideOverlayViewPermissionNotification() {
        notifyHelper.cancelNotification(OVERLAY_NOTIFICATION_ID);
    }

    /**
     * Called before a reply sent from a notification, so the delivered handler knows to add it to
     * the chat notification.
     */
    @Override
    public void replyFromNotification() {
        replyFromNotification = true;
    }

    /**
     * User preference for showing message counts instead of chats; defaults to false, which makes
     * badge numbers 1.
     */
    private boolean shortcutShowMessages() {
        return sharedPreferences.getBoolean(
                appContext.getString(R.string.pr_cb_key_show_messages_instead_of_chats),
                false);
    }
}
