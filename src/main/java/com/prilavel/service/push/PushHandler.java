/*
 * Receives push payloads and new push tokens from whichever push provider is active, and turns
 * them into app actions. onMessageReceived drops a payload unless its provider is the active one,
 * the payload is non-null, the app is in the background and notifications are permitted. An
 * accepted payload is stored in pushData, which getDataField and parsePushDataForMessage then
 * read. Call events post an app-start event and set a preferences flag. Chat messages become an
 * offline notification, or lead to a SetRegId call with its last argument true when the message is
 * not for this user. onNewToken prefixes the token by provider, saves it under "refreshed_token"
 * and sends it when the user is authorized and has a stored id.
 */
package com.prilavel.service.push;

import util.TokenFormatter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.utills.PushMessageLogger;
import com.vc.data.contacts.MyProfile;
import com.vc.data.notification.OfflineNotificationStorage;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventStartAppStateChange;
import com.vc.model.VCEngine;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.utils.log.AppLogger;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PushHandler {
    private static final String TAG = PushHandler.class.getSimpleName();

    private static final String MY_ID_TAG = "my_id";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile PushHandler INSTANCE = null;

    /**
     * Last accepted payload, shared across calls on the singleton and replaced by each accepted
     * message; while it is null, getDataField returns "" for every key.
     */
    private Map<String, String> pushData;

    private PushHandler() {
    }

    public static PushHandler getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (INSTANCE == null) {
            synchronized (PushHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PushHandler();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Handles the data of an incoming push message.
     *
     * @param pushService    current push service
     * @param remoteMessage  push message data
     */
    public void onMessageReceived(PushService pushService, Map<String, String> remoteMessage) {
        Context context = VCEngine.appInfo().getAppCtx();
        if (!pushService.isActive(context) || remoteMessage == null || App.isAppForeground() || !isNotificationAllowed(context)) {
            AppLogger.i(TAG, "Push is cancelled. Reason for cancellation: push service not active: " + !pushService.isActive(context)
                    + ", push is empty: " + (remoteMessage == null)
                    + ", app is foreground: " + App.isAppForeground()
                    + ", notifications not allowed: " + !isNotificationAllowed(context));
            return;
        }

        // Assigned only after every check passes, so a rejected payload leaves the previous data
        // in place.
        pushData = remoteMessage;
        PushMessageLogger.log(pushService.toString(), pushData, "message_text");

        // event_type wins, and message_type_tc is read only when event_type is missing or empty;
        // any type not matched by the switch is ignored.
        String eventType = getDataField("event_type");
        if (eventType.isEmpty()) {
            eventType = getDataField("message_type_tc");
        }

        switch (eventType) {
            case "call":
            case "conf_invite": //new conference
                EventStartAppStateChange event = new EventStartAppStateChange(true);
                EventBus.getDefault().post(event);
                new PreferencesManager(context).setNotificationCall(true);
                break;
            case "msg_v2":
                if (pushService == PushService.GOOGLE || pushService == PushService.HUAWEI || pushService == PushService.RUSTORE)
                    parsePushDataForMessage();
                break;
        }
    }

    /**
     * Returns "" for a missing key or a null map, so callers can call isEmpty without a null
     * check; a key present with a null value still yields null.
     */
    private String getDataField(String key) {
        return pushData != null && pushData.containsKey(key) ? pushData.get(key) : "";
    }

    public void onNewToken(PushService pushService, String token) {
        Context context = VCEngine.appInfo().getAppCtx();
        if (!pushService.isActive(context))
            return;

        String prefix = "";
        switch (pushService) {
            case GOOGLE:
                prefix = "#android2:4:";
                break;
            case HUAWEI:
                prefix = "#huawei:1:";
                break;
            case RUSTORE:
                prefix = "#rustore:1:";
                break;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The formatted value is what gets both stored and sent.
        String refreshedToken = TokenFormatter.concat(prefix, token);
        AppLogger.i(TAG, "New token: " + refreshedToken);

        // Saved before any send attempt, so parsePushDataForMessage can read it later even if the
        // user is not yet authorized or the send fails.
        preferences.edit().putString("refreshed_token", refreshedToken).apply();
        if (MyProfile.isAuthorized()) {
            // An empty stored id skips the send; the false argument here contrasts with true in
            // parsePushDataForMessage.
            String myId = preferences.getString(MY_ID_TAG, "");
            if (!myId.isEmpty()) {
                boolean isSent = VCEngine.getManagers().getAppLogic().getJniManager().SetRegId(myId, refreshedToken, false);
                AppLogger.i(TAG, (isSent ? "Token send successfully for " : "Failure sending token for ") + myId);
            }
        }
    }

    /**
     * Walks the constants in declaration order and returns the helper of the first active one, or
     * null when no provider reports availability.
     */
    public PushTokenHelper getAvailablePushService(Context ctxt) {
        for (PushService pushService : PushService.values()) {
            if (pushService.isActive(ctxt)) {
                AppLogger.i(TAG, "Active push service: " + pushService);
                return pushService.tokenHelper;
            }
        }
        return null;
    }

    public void onError(String error) {
        AppLogger.i(TAG, error);
    }

    private boolean isNotificationAllowed(Context context) {
        // On API 33 and above, posting needs the POST_NOTIFICATIONS runtime permission; below that
        // there is no such permission, so the app-level notification switch is checked instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(
                    context, android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED;
        } else {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            return notificationManagerCompat.areNotificationsEnabled();
        }
    }

    /**
     * Example: msgType "201" gives the file string, "203" the location string, and another number
     * such as "200" returns textMessage unchanged. A non-numeric msgType throws
     * NumberFormatException, which parsePushDataForMessage catches, so no notification is shown.
     */
    private String getMessageText(Context context, String textMessage, String msgType) {
        if (msgType == null || msgType.isEmpty()) {
            return textMessage == null ? context.getString(R.string.chat_message) : textMessage;
        }

        int msgTypeInt = Integer.parseInt(msgType);
        String pushMessage = textMessage;

        switch (msgTypeInt) {
            case 201:
                pushMessage = context.getString(R.string.notification_chat_file);
                break;
            case 203:
                pushMessage = context.getString(R.string.notification_chat_location);
        }

        return pushMessage;
    }

    private void parsePushDataForMessage() {
        // Any exception, such as a bad number in the payload, only prints a stack trace and no
        // notification is shown.
        try {
            Context context = VCEngine.appInfo().getAppCtx();
            String interlocutorId = getDataField("recipient_call_id");
            // A missing chat_is_group reads as "", parseBoolean gives false, and the chat counts
            // as private.
            boolean isPrivateChat = !Boolean.parseBoolean(getDataField("chat_is_group"));
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // The payload is treated as not for this user when its recipient is non-empty, differs
            // from the profile id and temporary login is off, or when no my_id is stored. For
            // example, recipient "b" while the profile id is "a" calls SetRegId with true and
            // returns without a notification.
            if ((!interlocutorId.isEmpty() && !interlocutorId.equals(MyProfile.getMyId()) && !ExternalSchemeHelperService.isTempLoginOn())
                    || preferences.getString(MY_ID_TAG, "").isEmpty()) {
                AppLogger.i(TAG, "Clear token for peerId " + interlocutorId);
                VCEngine.getManagers().getAppLogic().getJniManager().SetRegId(interlocutorId, preferences.getString("refreshed_token", ""), true);
                return;
            }

            String senderId = getDataField("sender_call_id");
            String chatId = getDataField("chat_id");
            String msgId = getDataField("message_id_original");
            String userMessage = getDataField("message_text");
            String msgType = getDataField("message_content_type");
            String title = isPrivateChat ? getDataField("sender_display_name") : getDataField("chat_name");
            String author = getDataField("sender_display_name");
            String timestampString = getDataField("event_timestamp");
            // Converts seconds to milliseconds, so "12" becomes 12000; a missing timestamp gives
            // 0.
            long ts = !timestampString.isEmpty() ? Long.parseLong(getDataField("event_timestamp")) * 1000L : 0;
            String displayNameAndText = author + ": ";

            // Group messages get the author prefix unless the text already contains it, so author
            // "Ann" with text "hi" becomes "Ann: hi".
            if (!isPrivateChat && !userMessage.contains(displayNameAndText)) {
                userMessage = displayNameAndText + userMessage;
            }

            PreferencesManager preferencesManager = new PreferencesManager(context);

            // When blocking of unknown senders is on, a sender absent from the saved contacts is
            // dropped silently.
            if (preferencesManager.isBlockUnknownSourceMsg() && !preferencesManager.getSavedContacts().contains(senderId))
                return;

            OfflineNotificationStorage.getInstance(context).showChatMessageNotification(senderId, isPrivateChat, chatId, title, msgId, getMessageText(context, userMessage, msgType), ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
