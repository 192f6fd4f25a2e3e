/*
 * Posts and tracks missed-chat notifications that stay in the status bar and, for the missed-chat
 * and missed-call lists it shares, keeps a group summary notification in step. Both lists come
 * from ChatCallsNotificationsHolder and are keyed by a peer id. A new chat message either extends
 * the MessagingStyle stored for its peer or builds a fresh notification with a reply action and a
 * messaging style. Removal drops the entry from the matching list and cancels the summary once
 * both lists are empty.
 */
package com.vc.data;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

import com.vc.data.chat.ChatPage;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.views.AvatarView;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.ActivitySwitcher;
import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;
import com.vc.service.NotificationActionService;
import com.vc.utils.ChatUtils;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfflineNotificationStorage extends ContextWrapper {

    /**
     * Set lazily by getInstance; later calls return this same object and ignore their context
     * argument.
     */
    private static OfflineNotificationStorage instance;
    @NonNull
    private final NotifyHelper notifyHelper = NotifyHelper.getInstance();
    @NonNull
    private final Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> mMissedChats = ChatCallsNotificationsHolder.getInstance().getMissedChats();
    @NonNull
    private final Map<String, Pair<NotifyHelper.NotifyEventHolder, Integer>> mMissedCallsNotifications = ChatCallsNotificationsHolder.getInstance().getMissedCallsNotifications();

    public OfflineNotificationStorage(@NonNull Context base) {
        super(base);
    }

    private int getBigIconId(StatusBarResources.StatusBarResource resource) {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getBigIconId(resource);
    }

    private int getIconId(StatusBarResources.StatusBarResource resource) {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getIconId(resource);
    }

    public static OfflineNotificationStorage getInstance(@NonNull Context baseContext) {
        if (instance == null) {
            instance = new OfflineNotificationStorage(baseContext);
        }
        return instance;
    }

    @Nullable
    public static Bitmap getPeerNotifyBigIcon(@Nullable String participantId, String participantName) {
        if (participantId == null || participantId.isEmpty()) {
            return null;
        }

        return AvatarHelper.getUserAvatarFromDB(participantId, participantName, VCEngine.appInfo().getAppCtx().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width));
    }

    private void hideGroupSummaryIfNeed() {
        if (ChatCallsNotificationsHolder.getInstance().getSummaryNotification() != null) {
            // The summary is cancelled only when neither chats nor calls remain, so one leftover
            // entry of either kind keeps it.
            if ((mMissedChats.size() == 0) && (mMissedCallsNotifications.size() == 0)) {
                notifyHelper.cancelNotification(ChatCallsNotificationsHolder.getInstance().getSummaryNotification().id);
            }
        }
    }

    private void initGroupSummaryIfNeed() {
        // Builds the summary once and caches it in the shared holder; later calls reuse it, and it
        // opens the address book activity, brought to the front.
        if (ChatCallsNotificationsHolder.getInstance().getSummaryNotification() == null) {
            Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.ADDRESS_BOOK));
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

            NotifyHelper.NotifyEventHolder summary = notifyHelper.createNotification(
                    intent,
                    null,
                    getIconId(StatusBarResources.StatusBarResource.ONLINE),
                    getBigIconId(StatusBarResources.StatusBarResource.ONLINE),
                    null,
                    getString(R.string.app_name),
                    getString(R.string.app_name),
                    getString(R.string.app_name),
                    false,
                    false,
                    false, null, 0,
                    0,
                    null,
                    null, null, 3, 5
            );

            summary.builder.n();
            summary.builder.o();

            ChatCallsNotificationsHolder.getInstance().setSummaryNotification(summary);
        }
    }

    private void showGroupSummaryIfNeed() {
        if (ChatCallsNotificationsHolder.getInstance().getSummaryNotification() != null) {
            // Posts the summary only while both lists are empty, which in practice means just
            // before the first missed item is stored.
            if ((mMissedChats.size() == 0) && (mMissedCallsNotifications.size() == 0)) {
                notifyHelper.notify(ChatCallsNotificationsHolder.getInstance().getSummaryNotification());
            }
        }
    }

    /**
     * Only "action_message" yields an action; any other type gives an empty list. For it, param[0]
     * is the peer id, or "" if no params are passed.
     */
    public List<NotificationCompat.Action> getActions(String typeAction, int id, String... param) {

        final List<NotificationCompat.Action> actions = new ArrayList<>();

        switch (typeAction) {

            case "action_message": {
                final String peerId = param.length > 0 ? param[0] : "";
                Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), NotificationActionService.class);
                intent.setAction(CustomIntent.ACTION_CHAT_REPLY);
                intent.putExtra(CustomIntent.EXTRA_ID, peerId);
                intent.putExtra(CustomIntent.EXTRA_NOTIFICATION_ID, id);
                intent.putExtra(CustomIntent.EXTRA_NOTIFICATION_IS_PUSH, true);

                final String sActionReply = getResources().getString(R.string.btn_reply);
                RemoteInput.Builder remoteInputBuilder = new RemoteInput.Builder(CustomIntent.KEY_TEXT_REPLY);
                remoteInputBuilder.setLabel(sActionReply);
                RemoteInput remoteInput = remoteInputBuilder.build();

                // From Android 12 the reply PendingIntent must be mutable so the system can add
                // the typed RemoteInput text to it.
                int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

                // The request code is the current time cast to int, so PendingIntents made in
                // different milliseconds get different codes and do not share one slot.
                NotificationCompat.Action.Builder b = new NotificationCompat.Action.Builder(R.drawable.ic_action_btn_chat, getResources().getString(R.string.btn_reply),
                        PendingIntent.getService(
                                VCEngine.appInfo().getAppCtx(),
                                (int) System.currentTimeMillis(),
                                intent,
                                flags));
                b.addRemoteInput(remoteInput);
                actions.add(b.build());
                break;
            }
        }
        return actions;
    }

    /**
     * Updates only the tracking maps and the summary; the notification itself is cancelled by
     * removeNotification.
     */
    public void onNotificationRemoved(@NonNull String id, boolean isChatNotify) {
        if (isChatNotify) {
            mMissedChats.remove(id);
        } else {
            mMissedCallsNotifications.remove(id);
        }

        hideGroupSummaryIfNeed();
    }

    public void removeNotification(@NonNull String id, boolean isMissedChat) {
        // Does nothing when the id has no entry in the chosen map, so repeating the call for the
        // same id is harmless.
        if ((isMissedChat && mMissedChats.get(id) != null) || (!isMissedChat && mMissedCallsNotifications.get(id) != null)) {
            // Cancels by the numeric id stored in the holder, then drops the map entry so a later
            // message for this peer builds a new notification.
            notifyHelper.cancelNotification(((isMissedChat ? mMissedChats : mMissedCallsNotifications).get(id).first.id));
            onNotificationRemoved(id, isMissedChat);
        }
    }

    public void showChatMessageNotification(String participantId, boolean isSingleChat, String chatId, @Nullable String message, String title) {

        // Group chats are keyed by chat id, so all members' messages go into one notification.
        String peerId = isSingleChat ? participantId : chatId;
        Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> n = mMissedChats.get(peerId);
        if (n != null) {
            // An existing notification gets the raw message appended as its own user and is
            // re-posted with the same tag, updating it in place.
            n.second.addMessage(new NotificationCompat.MessagingStyle.Message(message, System.currentTimeMillis(), n.second.getUser()));

            notifyHelper.notifyWithTag(peerId, n.first);
        } else {

            // The summary is set up and, if nothing else is pending, posted before this chat
            // enters the map; after the put below the list is no longer empty.
            initGroupSummaryIfNeed();
            showGroupSummaryIfNeed();

            String messageTmp = message;

            // Only non-empty messages are passed through makeNotificationString; null or "" are
            // used as given.
            if ((message != null) && (message.length() > 0)) {
                messageTmp = ChatUtils.makeNotificationString(message);
            }

            ChatPage chatPage = isSingleChat ?
                    new ChatPage(participantId, chatId)
                    :
                    new ChatPage(chatId, title, null);

            Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT));
            intent.addFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("CHAT", chatPage);

            // Single chats use the peer's stored avatar at large-icon size; group chats use a
            // rounded multi-avatar built at 100.
            final Bitmap bitmap = isSingleChat ? getPeerNotifyBigIcon(peerId, title) : VCEngine.appInfo().getGuiHelper().getRoundBitmap(AvatarHelper.getMultiAvatar(peerId, 100, AvatarView.AvatarType.CHAT, ""));

            // Sent to NotificationActionService with the peer id so the clear action can find this
            // entry.
            final Intent missedNotificationCancelIntent = new Intent(VCEngine.appInfo().getAppCtx(), NotificationActionService.class);
            missedNotificationCancelIntent.setAction(CustomIntent.ACTION_MISSED_CHAT_NOTIFICATION_CLEAR);
            missedNotificationCancelIntent.putExtra(CustomIntent.EXTRA_ID, peerId);

            // The same id goes to the notification and to its reply action, whose intent carries
            // it as EXTRA_NOTIFICATION_ID.
            final int id = notifyHelper.generateNotificationId();

            NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(
                    id,
                    intent,
                    missedNotificationCancelIntent,
                    getIconId(StatusBarResources.StatusBarResource.MSG),
                    getBigIconId(StatusBarResources.StatusBarResource.MSG),
                    bitmap,
                    "",
                    title,
                    messageTmp,
                    false,
                    false,
                    false,
                    0,
                    0,
                    title,
                    null, getActions("action_message", id, peerId), 0, 3
            );


            // add messaging style to notification
            Person.Builder personBuilder = new Person.Builder();
            personBuilder.setName(title);
            personBuilder.setIcon(IconCompat.e(bitmap));

            Person p = personBuilder.build();

            final NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(p);

            // The first message uses the formatted text, and the Person built from the title and
            // avatar is the style's user, reused for later appended messages.
            style.addMessage(new NotificationCompat.MessagingStyle.Message(messageTmp, System.currentTimeMillis(), p));

            holder.builder.A(style);

            holder.builder.n();
            holder.builder.u();

            // Stored before posting, so a second message for this peer takes the update branch
            // above.
            mMissedChats.put(peerId, new Pair<>(holder, style));

            notifyHelper.notifyWithTag(peerId, holder);
        }
    }
}
