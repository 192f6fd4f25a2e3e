/*
 * Turns Firebase data pushes into status-bar notifications for missed calls and pending chat
 * messages. onMessageReceived hands any non-empty data map to showNotification. That method reads
 * the type, sender, recipient and timestamp fields and caches this device's id in the static myId
 * on first use. It acts only when the push's recipient equals that id, and otherwise calls
 * updateToken on the registration manager. Call pushes record a missed call and rebuild one tagged
 * notification from shared counters and name lists. Message pushes run the chat callback and then
 * build a single or inbox-style notification from the stored pending messages.
 */
package com.vc.service.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.vc.app.App;
import com.vc.data.notification.NotificationsStorage;
import com.vc.data.notification.NotificationsStorage.MissedCallsDisplayNameHolder;
import com.vc.data.notification.NotificationsStorage.NotificationButtonsChecker;
import com.vc.data.chat.ChatMessage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.StatusBarResources;
import com.vc.jnilib.callbacks.ChatCallback;
import com.vc.model.ActivitySwitcher;
import com.vc.model.NotifyHelper;
import com.vc.security.ManagersStorage;
import com.vc.tasks.DecodeAvatarRunnable;
import com.vc.utils.convertvalues.Numbers;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps its cross-push state in public static fields, so the values persist between pushes for as
 * long as the process lives and other classes can read them.
 */
public class TheFcmListenerService extends FirebaseMessagingService
{
    /**
     * Compared against the KEY_MESSAGE_TYPE field, and also used as the notification tag when
     * posting, so the tag pairs with the matching notification id below.
     */
    public static final String PUSH_NOTIFICATION_TYPE_MESSAGE = "msg";
    public static final String PUSH_NOTIFICATION_TYPE_CALL = "call";

    /**
     * Keys read from the push data map; a missing key yields null from the map.
     */
    public final static String KEY_MESSAGE_TYPE = "message_type_tc";
    private final static String KEY_MESSAGE_BODY = "message";
    public final static String KEY_CALL_ID_FROM = "call_id_from";
    private final static String KEY_CALL_ID_TO = "call_id_to";
    private final static String KEY_DISPLAY_NAME_FROM = "display_name_from";
    public final static String KEY_TIME_STAMP = "time_stamp";

    /**
     * Passed as the peer-id extra when two or more messages are pending, in place of a real peer
     * id.
     */
    public final static String FLAG_MULTIPLE_NOTIFICATIONS_BEHAVIOR = "multiple_notifications";
    /**
     * Reset to false on every message push and set true only when two or more pending messages are
     * shown as an inbox.
     */
    public static boolean isMultipleNotifications = false;
    /**
     * Posting again with the same tag and id replaces the shown notification instead of adding
     * another, so each kind keeps a single entry.
     */
    public static final int MISSED_CALL_NOTIFICATION_ID = 886;
    public static final int MISSED_MSG_NOTIFICATION_ID = 888;
    
    /**
     * Added to the current time in getCallsPendingIntent; a call push handled at t ms carries t +
     * 30000 in TIMEOUT_EXTRA.
     */
    public static final long MISSED_CALL_TIMEOUT = 30 * 1000; //millis

    /**
     * Limit used by generateMsgTemplate when shortening inbox lines.
     */
    private static final int MAX_TEMPLATE_LENGHT = 20;

    /**
     * Null until the first push reads it from the "my_id" preference, falling back to
     * MyProfile.getMyId(); after that the stored preference is not reread while this value is set.
     */
    public static String myId;
    /**
     * Set on every call push; nothing in this class clears it.
     */
    public static boolean callPushNotificationReceived;

    /**
     * Incremented once per call push and never reset here, so titles, texts and the badge number
     * count every call since the process started.
     */
    public static int missedCallsCount = 0;

    public static boolean flagIsPushNotificationRecieved = false;
    /**
     * Gets one entry per message push and is never trimmed in this class.
     */
    public static ArrayList<Long> multipleMessagesTimestamps = new ArrayList<>();
    /**
     * Keeps the last parsed timestamp, so a message push without time_stamp reuses the previous
     * value, or 0 before any was parsed.
     */
    public static long mMessageTimeStamp;


    /**
     * Handles a data message from Firebase and shows a notification for it.
     */
    @Override
    public void onMessageReceived(final RemoteMessage message)
    {
            super.onMessageReceived(message);

        Log.i("FCM","In onMessageReceived");

        // Pushes with an empty data map produce no notification at all.
        if(message.getData() != null && message.getData().size() > 0)
        {
            showNotification(message);
        }

    }

    private void showNotification(RemoteMessage remoteMessage)
    {
        PendingIntent resultPendingIntent;

        Map<String, String> map = remoteMessage.getData();

        //read all fields from message
        String messageType = map.get(KEY_MESSAGE_TYPE);
        String message = map.get(KEY_MESSAGE_BODY);
        String messageFromId = map.get(KEY_CALL_ID_FROM);
        String mMessageTimeStampString = map.get(KEY_TIME_STAMP);
        String call_id_to = map.get(KEY_CALL_ID_TO);
        Log.i("FCM","callIdTo"+call_id_to);
        String messageFromDisplayName = map.get(KEY_DISPLAY_NAME_FROM);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TheFcmListenerService.this);

        // Filled lazily on the first push only; a value set elsewhere is kept as is.
        if(TheFcmListenerService.myId == null)
        {
            TheFcmListenerService.myId = preferences.getString("my_id", MyProfile.getMyId());

        }

        // The comparison is case-sensitive, and a push without a recipient id falls into the else
        // branch.
        if(call_id_to != null && call_id_to.equals(TheFcmListenerService.myId))
        {
            if(mMessageTimeStampString != null)
            {
                // Long.parseLong throws NumberFormatException on a non-numeric timestamp, which
                // stops the method before anything is shown.
                mMessageTimeStamp = Long.parseLong(mMessageTimeStampString);
            }
            NotificationCompat.Builder mBuilder;

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Uri notificationSound =  App.getCustomizableLogicHelper().getChatNotificationSound();

            // A null or unrecognised type shows nothing, although the timestamp above has already
            // been stored.
            if (messageType != null)
            {
                switch (messageType)
                {
                    case PUSH_NOTIFICATION_TYPE_CALL:
                        callPushNotificationReceived = true;

                        // The call is stored with the device's current time, not the push
                        // timestamp, before any notification is built.
                        ManagersStorage.getInstance().getData().getCallDbManager().addCall(CallTypes.DEFAULT_MISSED_CALL, call_id_to, messageFromId, messageFromDisplayName, System.currentTimeMillis(), true);

                        // The counter and both name lists are updated before the title and text
                        // are built, so they include this call.
                        missedCallsCount++;
                        MissedCallsDisplayNameHolder.getInstance().addDN(messageFromDisplayName);
                        NotificationButtonsChecker.getInstance().addPeerToCallList(messageFromDisplayName);

                        mBuilder = new NotificationCompat.Builder(this);

                        resultPendingIntent = getCallsPendingIntent(messageFromId);

                        String contentTitle = NotificationsStorage.getInstance().getBigContentTitle(missedCallsCount, "action_call_back", messageFromDisplayName);
                        String contentText = NotificationsStorage.getInstance().getContentText("action_call_back", missedCallsCount, NotificationButtonsChecker.getInstance().getCallsPeerList());
                        mBuilder.setSmallIcon(App.getGuiHelper().getStatusBarResources().getIconId(StatusBarResources.StatusBarResource.CALL_MISSED))
                                .setAutoCancel(true)
                                .setLargeIcon(getLargeIcon(messageFromId))
                                .setSound(notificationSound)
                                .setContentTitle(contentTitle)
                                .setContentText(contentText)
                                .setContentIntent(resultPendingIntent)
                                .setStyle(setCallMessageInboxStyle(contentTitle, MissedCallsDisplayNameHolder.getInstance().getDNList()));

                        // The badge number is set only from the second missed call on.
                        if(missedCallsCount>1)
                        {
                            mBuilder.setNumber(missedCallsCount);
                        }

                        // Maximum priority and an empty vibration pattern are set only on API 21
                        // and later.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX).setVibrate(new long[0]);
                        }

                        // Actions receive the missed-call notification id so they can refer to
                        // this notification.
                        NotifyHelper.getInstance().addActions(mBuilder, NotificationsStorage.getInstance().getActions("action_call_back", messageFromId, TheFcmListenerService.MISSED_CALL_NOTIFICATION_ID, "notification_type_push"));

                        mNotificationManager.notify(TheFcmListenerService.PUSH_NOTIFICATION_TYPE_CALL, TheFcmListenerService.MISSED_CALL_NOTIFICATION_ID, mBuilder.build());

                        break;

                    case PUSH_NOTIFICATION_TYPE_MESSAGE:
                        // The callback runs with the push's fields before the stored pending
                        // messages are read below.
                        ChatCallback chatCallback = new ChatCallback(this);

                        flagIsPushNotificationRecieved = true;
                        multipleMessagesTimestamps.add(mMessageTimeStamp);
                        // Cleared first so that a single pending message leaves it false.
                        isMultipleNotifications = false;
                        chatCallback.OnChatMessageReceived(messageFromId, message, call_id_to, mMessageTimeStamp);

                        resultPendingIntent = getMessagesPendingIntent(messageFromId);

                        // Pending messages for this account; their count chooses between the
                        // single and the inbox layout.
                        ArrayList<ChatMessage> x = ManagersStorage.getInstance().getData().getChatDbManager().getNotifyMessages(TheFcmListenerService.myId, NotifyVisibilityType.APP_AND_STATUS_BAR);
                        // A set, so a sender with several pending messages is passed to the
                        // checker once.
                        Set<String> interlocutors = new HashSet<>();
                        for (ChatMessage m : x)
                        {
                            interlocutors.add(m.interlocutor);
                        }
                        NotificationsStorage.NotificationButtonsChecker.getInstance().addPeersToMsgsList(interlocutors);

                        String tickerText = messageFromDisplayName + " : " + message;

                        mBuilder = new NotificationCompat.Builder(this);
                        mBuilder.setSmallIcon(App.getGuiHelper().getStatusBarResources().getIconId(StatusBarResources.StatusBarResource.MSG))
                                .setAutoCancel(true)
                                .setTicker(tickerText)
                                .setLargeIcon(getLargeIcon(messageFromId))
                                .setSound(notificationSound);

                        NotifyHelper.getInstance().addActions(mBuilder, NotificationsStorage.getInstance().getActions("action_mesage", messageFromId, TheFcmListenerService.MISSED_MSG_NOTIFICATION_ID, "notification_type_push"));

                        // With two or more pending messages the inbox layout is used. For example,
                        // three messages from two senders give the title
                        // getBigContentTitleForMultipleMessages(3), and the content text becomes
                        // "name : text".
                        if(x.size()>=2)
                        {
                            isMultipleNotifications = true;

                            String title;

                            // When every pending message comes from one sender, that sender's name
                            // is the title and the text stays unprefixed.
                            if(NotificationButtonsChecker.getInstance().areNotificationsFromOneUser("action_mesage"))
                            {
                                title = messageFromDisplayName;
                            }
                            else
                            {
                                message = messageFromDisplayName + " : " + message;
                                title = NotificationsStorage.getInstance().getBigContentTitleForMultipleMessages(x.size());
                            }

                            NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
                            inBoxStyle.setBigContentTitle(title);
                            inBoxStyle.setSummaryText("");
                            String mAppDisplayName = "";
                            ArrayList<PeerDescription> peers = MyProfile.getContacts().getImageOfContacts().getPeerList();
                            // one shortened line per pending message, with the sender's contact name where known
                            for (ChatMessage m : x)
                            {
                                String messageFromName = "";
                                // The interlocutor id is then compared, ignoring case, against
                                // contact ids; a match uses that contact's display name, else the
                                // JNI display name is used as is.
                                mAppDisplayName = App.getManagers().getAppLogic().getJniManager().GetDisplayName(m.interlocutor);
                                for(PeerDescription peerDescription : peers)
                                {
                                    if(peerDescription.getId().equalsIgnoreCase(m.interlocutor))
                                    {
                                        mAppDisplayName = peerDescription.getDisplayName();
                                        break;
                                    }
                                }
                                messageFromName += mAppDisplayName;
                                inBoxStyle.addLine(messageFromName + ": " + generateMsgTemplate(m.message));
                                // This intent carries the multiple-notifications flag instead of a
                                // peer id, and the one built in the last pass is the one attached
                                // below.
                                resultPendingIntent = getMessagesPendingIntent(TheFcmListenerService.FLAG_MULTIPLE_NOTIFICATIONS_BEHAVIOR);
                            }

                            mBuilder.setContentIntent(resultPendingIntent)
                                    .setStyle(inBoxStyle)
                                    .setContentText(message)
                                    .setContentTitle(title);
                        }

                        else
                        {

                            // With fewer than two pending messages, the intent built earlier opens
                            // the sender's peer.
                            mBuilder.setContentTitle(messageFromDisplayName)
                                    .setContentIntent(resultPendingIntent)
                                    .setContentText(message);
                        }

                        // The message tag and id replace any earlier message notification, single
                        // or inbox.
                        mNotificationManager.notify(TheFcmListenerService.PUSH_NOTIFICATION_TYPE_MESSAGE, TheFcmListenerService.MISSED_MSG_NOTIFICATION_ID, mBuilder.build());

                        break;
                }
            }
        }
        else
        {
            // push addressed to another account: drop this device's registration
            Log.i("FCM","Wrong callId");
            FirebaseRegistrationManager.getInstance().updateToken("delete_regId", false);
        }
    }

    /**
     * Adds one line per display name, in list order, under the given title; an empty list gives a
     * title with no lines.
     */
    private NotificationCompat.InboxStyle setCallMessageInboxStyle(String contentTitle, List<String> displayNames)
    {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(contentTitle);

        for(String x : displayNames)
        {
            inboxStyle.addLine(x);
        }
        return inboxStyle;
    }

    /**
     * Messages longer than 20 characters are cut to their first 19: a 25-character message keeps
     * indices 0 to 18. Shorter ones are returned unchanged.
     */
    private String generateMsgTemplate(String msg)
    {
        return ((msg.length() > MAX_TEMPLATE_LENGHT) ? (msg.substring(0, MAX_TEMPLATE_LENGHT - 1)) : msg);
    }

    private PendingIntent getMessagesPendingIntent(String messageFromId)
    {
        // Opens the contact tabs activity; REORDER_TO_FRONT brings an existing instance of it
        // forward instead of starting a new one on top.
        Intent intent = new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.CONTACT_TABS));

        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction(CustomIntent.GCM_NOTIFICATION_MISSED_MSGS);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, messageFromId);

        // The request code is drawn from Numbers.generateRandom(1000, 1200), so separate intents
        // rarely share a PendingIntent slot; FLAG_UPDATE_CURRENT makes a matching existing one
        // take the new extras.
        return PendingIntent.getActivity(App.getAppContext(), Numbers.generateRandom(1000, 1200), intent, CustomIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getCallsPendingIntent(String messageFromId)
    {
        // Deadline carried in the intent: the current time plus 30 seconds.
        long callDialogShowTime = System.currentTimeMillis() + MISSED_CALL_TIMEOUT;
        Intent intent = new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.CONTACT_TABS));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(CustomIntent.TIMEOUT_EXTRA, callDialogShowTime);
        intent.setAction(CustomIntent.GCM_NOTIFICATION_MISSED_CALLS);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, messageFromId);

        // Uses the same random request code range and update flag as the message intent.
        return PendingIntent.getActivity(App.getAppContext(), Numbers.generateRandom(1000, 1200), intent, CustomIntent.FLAG_UPDATE_CURRENT);
    }

    private Bitmap getLargeIcon(String messageFromId)
    {

        // System large-icon size in pixels, so both the peer avatar and the fallback avatar match
        // it.
        int w = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int h = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);

        Bitmap avatar = DecodeAvatarRunnable.getAvatarByPeerIdInternal(messageFromId, w, h, true);

        // With no avatar stored for the peer, the bundled default profile image is decoded and
        // scaled to the same width and height.
        if (avatar == null)
        {
            avatar = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_user_profile);
            avatar = DecodeAvatarRunnable.createScaledBitmap(avatar, w, h, false);
        }
        return avatar;
    }

}
