/*
 * Receives Firebase Cloud Messaging data messages and turns pushes addressed to the current user
 * into status-bar notifications for missed calls and chat messages. onMessageReceived stores each
 * non-empty payload in FirebaseDataHolder. It then either hands control to WakeupManager at once
 * or first configures the manager and moves VCEngine to the NORMAL state. showNotification reads
 * the payload map, checks the recipient id and builds one notification per type under a fixed tag
 * and id, so each new push replaces the last one of its type. Static fields carry state from one
 * push to the next: the cached user id, the missed-call count, the last timestamp and the flags.
 */
package com.vc.service.fcm;

import android.app.Notification;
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

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.vc.data.NotificationsStorage;
import com.vc.data.chat.ChatMessage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.AppState;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.gui.notification.factory.NotificationChannelFactory;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.StatusBarResources;
import com.vc.jnilib.callbacks.ChatCallback;
import com.vc.model.ActivitySwitcher;
import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;
import com.vc.model.WakeupManager;
import com.vc.tasks.DecodeAvatarRunnable;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.convertvalues.Numbers;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FcmListenerService extends FirebaseMessagingService {

    public static final String TAG = FcmListenerService.class.getSimpleName();
    /**
     * Longest text shown per inbox line, but generateMsgTemplate keeps one character fewer than
     * this, so 19 characters is the real limit.
     */
    public static final int MAX_TEMPLATE_LENGHT = 20;
    /**
     * Paired with the tag "call" in notify, so every call push redraws the same notification
     * instead of adding one.
     */
    public static final int MISSED_CALL_NOTIFICATION_ID = 886;
    /**
     * Paired with the tag "msg" in notify, so every message push redraws the same notification.
     */
    public static final int MISSED_MSG_NOTIFICATION_ID = 888;
    /**
     * Added to the current time in getCallsPendingIntent: a notification built at time t carries t
     * + 30000 ms as its timeout extra.
     */
    public static final long MISSED_CALL_TIMEOUT = 30 * 1000;
    public static final int NOTIFICATION_TIMESTAMP_TIMEOUT = 360000;
    public static final String PUSH_NOTIFICATION_TYPE_MESSAGE = "msg";
    public static final String PUSH_NOTIFICATION_TYPE_CALL = "call";

    /**
     * Recipient id compared with call_id_to; loaded once from preferences, or from
     * MyProfile.getMyId() when the preference is absent, and then never reloaded in this class.
     */
    public static String myId;
    /**
     * Set true on every message push; nothing in this class resets it.
     */
    public static boolean flagIsPushNotificationRecieved = false;
    /**
     * Set true on every call push; nothing in this class resets it.
     */
    public static boolean callPushNotificationReceived;
    /**
     * Overwritten only when the payload has time_stamp, so a push without one keeps the previous
     * push's value.
     */
    public static long mMessageTimeStamp;
    /**
     * Incremented once per call push and never reset here; it drives the title, the content text
     * and the badge number.
     */
    public static int missedCallsCount;
    /**
     * Cleared at the start of each message push and set again only when the inbox layout is
     * chosen.
     */
    public static boolean isMultipleNotifications;
    /**
     * Gains one entry per message push; no code in this class removes entries.
     */
    public static ArrayList<Long> multipleMessagesTimestamps = new ArrayList<>();
    /**
     * Sent as the peer id extra when the notification covers several messages, in place of a
     * single sender id.
     */
    public static final String FLAG_MULTIPLE_NOTIFICATIONS_BEHAVIOR = "multiple_notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        AppLogger.i(TAG,"In onMessageReceived; remoteMessage :" + remoteMessage.getData().toString());
        // Only data payloads with at least one entry go on; an empty map does nothing.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            // The payload is stored before either branch runs; neither branch receives the map as
            // an argument.
            FirebaseDataHolder.getInstance().setSilentNotificationData(remoteMessage.getData());
            // In the NORMAL state the push is handled at once; otherwise the manager is set up
            // before the engine switches state.
            if(VCEngine.isState(AppState.NORMAL)){
                WakeupManager.getInstance().handleNotificationCall();
            } else {
                WakeupManager.getInstance().configureManager();
                VCEngine.goToNormalState();
            }
        }
    }

    /**
     * Example: message_type_tc "call" with call_id_to equal to myId takes the call branch, and
     * display_name_from becomes the name shown.
     */
    public static void showNotification(final Map<String,String> data) {
        final String typeNotification = data.get("message_type_tc");
        final String msg = data.get("message");
        final String from = data.get("call_id_from");
        final String timestamp = data.get("time_stamp");
        final String to  = data.get("call_id_to");
        final String ID = data.get("display_name_from");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());

        // The cache is filled only while null, so a later change of profile id is not seen here.
        if (myId ==null)
            myId = preferences.getString("my_id", MyProfile.getMyId());

        /**
         * This condition is for handling push notification for a particular user (and not to every user)
         */
        if(to!=null && to.equals(myId)) {

            // Long.parseLong is not guarded; a non-numeric time_stamp throws out of this method.
            if (timestamp != null)
                mMessageTimeStamp = Long.parseLong(timestamp);
            NotificationManager mgr = (NotificationManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.NOTIFICATION_SERVICE);

            // The chat sound is used for both notification types.
            Uri sound = VCEngine.appInfo().getCustomizableLogicHelper().getChatNotificationSound();

            // A null or unknown type shows nothing, though mMessageTimeStamp has already been
            // updated.
            if (typeNotification != null) {
                switch (typeNotification) {
                    case PUSH_NOTIFICATION_TYPE_CALL:
                        callPushNotificationReceived = true;
                        // Each call push is stored as a missed call with the device's current
                        // time, not with the payload timestamp.
                        VCEngine.getManagers().getData().getCallDbManager().addCall(CallTypes.DEFAULT_MISSED_CALL, to, from, ID, System.currentTimeMillis(), true);
                        missedCallsCount++;
                        // The name holders collect one entry per call push; they supply the inbox
                        // lines and the content text below.
                        NotificationsStorage.MissedCallsDisplayNameHolder.getInstance().addDN(ID);
                        NotificationsStorage.NotificationButtonsChecker.getInstance().addPeerToCallList(ID);
                        NotificationCompat.Builder mBuilderCall;
                        // From Android O on, a builder needs a channel id, here the one returned
                        // by the factory for argument 1.
                        if(OsVersionInfo.hasO()){
                            NotificationChannelFactory factory = NotificationChannelFactory.getInstance();
                            String calls = factory.createChannel(1);
                            mBuilderCall = new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx(), calls);
                        } else {
                            mBuilderCall = new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx());
                        }

                        PendingIntent pendingIntentCalls = getCallsPendingIntent(from);
                        // Both texts depend on the running count, so the third missed call gets
                        // different wording from the first.
                        String textTitleCall = VCEngine.getManagers().getData().getNotificationsStorage().getBigContentTitle(missedCallsCount, "action_call_back", ID);
                        String textContentCall = VCEngine.getManagers().getData().getNotificationsStorage().getContentText("action_call_back", missedCallsCount, NotificationsStorage.NotificationButtonsChecker.getInstance().getCallsPeerList());

                        mBuilderCall.setSmallIcon(VCEngine.appInfo().getGuiHelper().getStatusBarResources().getIconId(StatusBarResources.StatusBarResource.CALL_MISSED))
                                .setAutoCancel(true)
                                .setLargeIcon(getLargeIcon(from))
                                .setSound(sound)
                                .setContentTitle(textTitleCall)
                                .setContentText(textContentCall)
                                .setContentIntent(pendingIntentCalls)
                                .setStyle(setCallMessageInboxStyle(textTitleCall, NotificationsStorage.MissedCallsDisplayNameHolder.getInstance().getDNList()));

                        // The first missed call shows no badge number; from the second on, the
                        // count is shown.
                        if (missedCallsCount > 1)
                            mBuilderCall.setNumber(missedCallsCount);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Set on API 21 and above, with an empty vibration pattern.
                            mBuilderCall.setPriority(NotificationCompat.PRIORITY_MAX).setVibrate(new long[]{});
                        }
                        Notification notificationCall;
                        // Actions must be added before build, because the built Notification does
                        // not see later changes to the builder.
                        NotifyHelper.getInstance().addActions(mBuilderCall, VCEngine.getManagers().getData().getNotificationsStorage().getActions("action_call_back", from, MISSED_CALL_NOTIFICATION_ID, "notification_type_push"));
                        notificationCall = mBuilderCall.build();
                        // The inbox already lists every stored name, so replacing the old
                        // notification loses no caller.
                        mgr.notify(PUSH_NOTIFICATION_TYPE_CALL, MISSED_CALL_NOTIFICATION_ID, notificationCall);
                        break;

                    case PUSH_NOTIFICATION_TYPE_MESSAGE:
                        ChatCallback chatCallback = new ChatCallback(VCEngine.appInfo().getAppCtx());
                        flagIsPushNotificationRecieved = true;
                        multipleMessagesTimestamps.add(mMessageTimeStamp);
                        isMultipleNotifications = false;

                        // The message goes to ChatCallback before the database is read; that read
                        // alone decides the layout.
                        chatCallback.OnChatMessageReceived(from, msg, to, mMessageTimeStamp);

                        PendingIntent pendingIntentMsg = getMessagesPendingIntent(from);

                        // Only messages marked APP_AND_STATUS_BAR for myId count toward the inbox.
                        ArrayList<ChatMessage> msMsgs = VCEngine.getManagers().getData().getChatDbManager().getNotifyMessages(myId,NotifyVisibilityType. APP_AND_STATUS_BAR);
                        // A set removes repeats: three messages from two peers give two ids.
                        Set<String> idMap = new HashSet<>();
                        for(ChatMessage el : msMsgs){
                            idMap.add(el.interlocutor);
                        }
                        NotificationsStorage.NotificationButtonsChecker.getInstance().addPeersToMsgsList(idMap);
                        // Ticker text has the form "Name : text".
                        final String NEW_MESSAGE = ID +" : " + msg;
                        NotificationCompat.Builder mBuilder;
                        if(OsVersionInfo.hasO()){
                            NotificationChannelFactory factory = NotificationChannelFactory.getInstance();
                            String chatMessages = factory.createChannel(3);
                            mBuilder = new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx(), chatMessages);
                        } else {
                            mBuilder = new NotificationCompat.Builder(VCEngine.appInfo().getAppCtx());
                        }
                        mBuilder.setSmallIcon(VCEngine.appInfo().getGuiHelper().getStatusBarResources().getIconId(StatusBarResources.StatusBarResource.MSG))
                                .setAutoCancel(true)
                                .setTicker(NEW_MESSAGE)
                                .setLargeIcon(getLargeIcon(from))
                                .setSound(sound);

                        NotifyHelper.getInstance().addActions(mBuilder, VCEngine.getManagers().getData().getNotificationsStorage().getActions("action_mesage", from, MISSED_MSG_NOTIFICATION_ID, "notification_type_push"));

                        // Two or more pending messages switch to the inbox layout; one or zero
                        // keeps the plain sender-and-text layout.
                        if(msMsgs.size() >= 2){
                            String BIG_CONTENT_TITLE;
                            String MULTIPLE_CONTENT = msg;
                            isMultipleNotifications = true;

                            // With several senders, the title is built from the message count and
                            // the text is prefixed with the sender; with one sender, the title is
                            // that sender's name.
                            if(!NotificationsStorage.NotificationButtonsChecker.getInstance().areNotificationsFromOneUser("action_mesage")) {
                                BIG_CONTENT_TITLE = VCEngine.getManagers().getData().getNotificationsStorage().getBigContentTitleForMultipleMessages(msMsgs.size());
                                MULTIPLE_CONTENT = ID + " : " + MULTIPLE_CONTENT;
                            } else {
                                BIG_CONTENT_TITLE = ID;
                            }

                            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                            inboxStyle.setBigContentTitle(BIG_CONTENT_TITLE);

                            // An empty summary leaves the line under the inbox blank.
                            inboxStyle.setSummaryText("");

                            String TEXT_CONTENT;
                            // The contact list is read once, outside the loop over messages.
                            ArrayList<PeerDescription> listOfContacts = MyProfile.getContacts().getImageOfContacts().getPeerList();
                            for (ChatMessage el : msMsgs) {
                                TEXT_CONTENT = "";
                                // The interlocutor id is then matched against contact ids,
                                // ignoring case. When a contact matches, its local display name is
                                // used instead of the JNI display name.
                                String ss = VCEngine.getManagers().getAppLogic().getJniManager().GetDisplayName(el.interlocutor);
                                for (PeerDescription pd : listOfContacts) {
                                    if (pd.getId().equalsIgnoreCase(el.interlocutor)) {
                                        ss = pd.getDisplayName();
                                        break;
                                    }
                                }
                                // Each line reads "Name: " plus at most 19 characters of the
                                // message.
                                TEXT_CONTENT = TEXT_CONTENT + ss + ": " + generateMsgTemplate(el.message);
                                inboxStyle.addLine(TEXT_CONTENT);

                                // Rebuilt on every pass with the multiple-messages flag, so only
                                // the last PendingIntent is used, and each pass draws another
                                // random request code.
                                pendingIntentMsg = getMessagesPendingIntent(FLAG_MULTIPLE_NOTIFICATIONS_BEHAVIOR);
                            }
                            // The intent, style and texts are set after the loop, once every line
                            // has been added.
                            mBuilder.setContentIntent(pendingIntentMsg)
                                    .setStyle(inboxStyle)
                                    .setContentText(MULTIPLE_CONTENT)
                                    .setContentTitle(BIG_CONTENT_TITLE);

                        } else {
                            mBuilder.setContentTitle(ID)
                                    .setContentIntent(pendingIntentMsg)
                                    .setContentText(msg);
                        }
                        Notification notification = mBuilder.build();
                        // Tag "msg" with id 888 replaces any earlier message notification.
                        mgr.notify(PUSH_NOTIFICATION_TYPE_MESSAGE, MISSED_MSG_NOTIFICATION_ID, notification);
                        break;
                }
            }
        } else
            AppLogger.i("FCM", "Wrong callId");
    }

    /**
     * The expanded view shows the title, then one line per name in list order.
     */
    private static NotificationCompat.InboxStyle setCallMessageInboxStyle(String title, List<String> peers) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(title);
        for ( String name: peers ) {
            inboxStyle.addLine(name);
        }
        return inboxStyle;
    }

    /**
     * A 25-character message returns its first 19 characters; 20 or fewer come back unchanged. A
     * null message throws.
     */
    private static String generateMsgTemplate(String msg){
        String result = msg;
        if(result.length() > MAX_TEMPLATE_LENGHT){
            result = result.substring(0, MAX_TEMPLATE_LENGHT - 1);
        }
        return result;
    }

    /**
     * The tap opens the CONTACT_TABS activity, reordered to the front, with the missed-messages
     * action and the given peer id or the multiple flag.
     */
    private static PendingIntent getMessagesPendingIntent(String from){
        Intent intentmsgs = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONTACT_TABS));
        intentmsgs.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentmsgs.setAction(CustomIntent.GCM_NOTIFICATION_MISSED_MSGS);
        intentmsgs.putExtra(CustomIntent.EXTRA_PEER_ID, from);
        // The request code is picked at random between 1000 and 1200, so two taps often get
        // separate PendingIntents and extras from an older one are not reused. FLAG_UPDATE_CURRENT
        // puts the new peer id into a matching existing PendingIntent.
        return PendingIntent.getActivity(VCEngine.appInfo().getAppCtx(), Numbers.generateRandom(1000, 1200), intentmsgs, CustomIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same target and flags as the message intent, with the missed-calls action plus a deadline
     * fixed when the notification is built, not when it is tapped.
     */
    private static PendingIntent getCallsPendingIntent(String from){
        long nowTime = System.currentTimeMillis();
        final long TIMEOUT_TIME = MISSED_CALL_TIMEOUT;
        nowTime = nowTime + TIMEOUT_TIME;
        Intent intentcalls = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONTACT_TABS));
        intentcalls.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentcalls.putExtra(CustomIntent.TIMEOUT_EXTRA, nowTime);
        intentcalls.setAction(CustomIntent.GCM_NOTIFICATION_MISSED_CALLS);
        intentcalls.putExtra(CustomIntent.EXTRA_PEER_ID, from);
        return PendingIntent.getActivity(VCEngine.appInfo().getAppCtx(), Numbers.generateRandom(1000, 1200), intentcalls, CustomIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The avatar is decoded at the system's large-icon size; when that returns null, the default
     * profile drawable is scaled to the same size.
     */
    private static Bitmap getLargeIcon(String msg_from) {
        Bitmap picture;
        int avatarWidth = VCEngine.appInfo().getAppCtx().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int avatarHeight = VCEngine.appInfo().getAppCtx().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        picture = DecodeAvatarRunnable.getAvatarByPeerIdInternal(msg_from, avatarWidth, avatarHeight, true);

        if (picture != null) {
            return picture;
        } else {
            picture = BitmapFactory.decodeResource(VCEngine.appInfo().getAppCtx().getResources(), R.drawable.avatar_user_profile);
            picture = DecodeAvatarRunnable.createScaledBitmap(picture, avatarWidth, avatarHeight, false);
            return picture;
        }
    }

    @Override
    public void onDestroy() {
        // The registration check comes first, so unregister is called only for an instance that is
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The EventBus cleanup runs before the superclass teardown.
        super.onDestroy();
    }
}
