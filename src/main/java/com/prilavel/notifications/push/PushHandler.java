/*
 * Receives push payloads and new tokens from the platform messaging services, filters them, and
 * routes them to the decoding, token, delivery-report and notification code. A lazily created
 * singleton picks the active push service at construction and posts the result on the EventBus.
 * Each incoming message is stored in the pushData field, and every later field read while handling
 * it goes through getDataField on that stored map.
 */
package com.prilavel.notifications.push;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.prilavel.app.App;
import com.vc.events.system.EventPushServiceAvailable;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.function.Consumer;

public class PushHandler {
    private static final String TAG = PushHandler.class.getSimpleName();
    private PushService activePushService;
    /**
     * Holds the most recent message that passed the early checks in onMessageReceived; each such
     * message replaces it and it is never cleared.
     */
    private Map<String, String> pushData;
    private final PushDeliveryReporter pushDeliveryReporter = new PushDeliveryReporter();
    private final PushTokenController pushTokenController = PushTokenController.Companion.getInstance();
    private final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
    /**
     * Volatile so that the double-checked locking in getInstance publishes only a fully
     * constructed instance.
     */
    private static volatile PushHandler INSTANCE = null;

    private PushHandler() {
        // Posts true when a service was found and false when detection reported null; the consumer
        // can run more than once, so the event may be posted repeatedly.
        findActiveService(availablePushService -> {
            this.activePushService = availablePushService;
            EventBus.getDefault().post(new EventPushServiceAvailable(availablePushService != null));
        });
    }

    /**
     * Static bridge to the private getDataField, used as the field reader handed to the decoder,
     * the token controller and the notification handler.
     */
    public static String readDataField(PushHandler self, String field) {
        return self.getDataField(field);
    }

    public static PushHandler getInstance() {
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
     * Asks each service for availability in enum order; with synchronous answers, the first
     * available one is initialised and reported. Null is reported only when the last enum value
     * answers unavailable while no service is stored. Storing the result in activePushService is
     * left to the consumer.
     */
    public void findActiveService(Consumer<PushService> onAvailabilityChecked) {
        for (PushService service : PushService.values()) {
            service.tokenHelper.isAvailable(isAvailable -> {
                if (activePushService == null) {
                    if (isAvailable) {
                        service.tokenHelper.init();
                        onAvailabilityChecked.accept(service);
                    } else if (isLastUnavailableService(service)) {
                        onAvailabilityChecked.accept(null);
                    }
                } else {
                    // Once a service is stored, every further answer reports that same service,
                    // whatever the answering service's own availability.
                    onAvailabilityChecked.accept(activePushService);
                }
            });
        }
    }

    public PushService getAvailablePushService() {
        return activePushService;
    }

    public void onError(String errorDescription) {
        AppLogger.i(TAG, errorDescription);
    }

    public void onMessageReceived(PushService pushService, Map<String, String> pushData) {
        Context appContext = VCEngine.appInfo().getAppCtx();
        if (pushData == null || App.isAppForeground() || !isNotificationAllowed(appContext)) {
            AppLogger.i(TAG, "Push is cancelled. Reason for cancellation:" +
                    ", push is empty: " + (pushData == null) +
                    ", app is foreground: " + App.isAppForeground() +
                    ", notifications not allowed: " + !isNotificationAllowed(appContext));
            return;
        }
        // Must happen before any getDataField call, because getDataField reads this field rather
        // than the argument.
        this.pushData = pushData;
        // Read before the decoder call, so the event type comes from the data as received.
        String eventType = getDataField("event_type");

        PushDecoder.INSTANCE.handlePushDataDecryption(this.pushData, field -> readDataField(this, field));

        // Only a supported event for another user triggers unsubscription and stops here; an
        // unsupported one continues to the later steps.
        if (!isPushCurrentUser() && isSupportedEvent(eventType)) {
            pushTokenController.unsubscribeTokenViaPush(field -> readDataField(this, field));
            return;
        }

        String deliveryReportUri = getDataField("delivery-report-uri");
        if (!deliveryReportUri.isEmpty() && isSupportedEvent(eventType)) {
            pushDeliveryReporter.sendReportIfNeeded(deliveryReportUri);
        }

        PushMessageLogger.log(pushService.toString(), this.pushData, "message_text");
        PushNotificationHandler.INSTANCE.handlePushNotification(appContext, eventType, field -> readDataField(this, field));
    }

    /**
     * Detection runs again for every new token. The token is saved only when it comes from the
     * active service and is not stored yet.
     */
    public void onNewToken(PushService pushService, String newToken) {
        findActiveService(availablePushService -> {
            this.activePushService = availablePushService;
            if (pushService == availablePushService && !pushTokenController.tokenIsSaved(newToken)) {
                pushTokenController.saveNewToken(pushService, newToken);
            }
        });
    }

    private boolean isPushCurrentUser() {
        String serverId = getDataField("domain");
        String recipientId = getDataField("recipient_call_id");
        String currentUserId = sharedPreferences.getString("current_user_id", "");

        // Example: with current_user_id "u1@s1", domain "s1" and recipient "u2", the part after
        // the first '@' matches the domain, so the push counts as the current user's. A push with
        // neither domain nor recipient always counts.
        boolean isPushForCurrentUser = (serverId.isEmpty() && recipientId.isEmpty()) ||
                (!currentUserId.isEmpty() && (currentUserId.equals(recipientId) ||
                        (currentUserId.split("@").length > 1 && currentUserId.split("@")[1].equals(serverId))));

        if (!isPushForCurrentUser) {
            AppLogger.i(TAG, "Push user is not current, because recipientId(" + recipientId +
                    ") or serverId(" + serverId + ") do not match currentUserId(" + currentUserId + ")");
        }

        return isPushForCurrentUser;
    }

    private boolean isSupportedEvent(String eventType) {
        // getDataField never returns null, so a missing event type falls to default instead of
        // failing the String switch.
        switch (eventType) {
            case "conf_invite":
            case "call":
            case "msg_v2":
                return true;
            default:
                return false;
        }
    }

    private boolean isLastUnavailableService(PushService pushService) {
        // With three services, only RUSTORE at ordinal 2 matches the last index.
        return pushService.ordinal() == PushService.values().length - 1;
    }

    private boolean isNotificationAllowed(Context context) {
        // From Android 13, posting needs the runtime POST_NOTIFICATIONS permission; earlier
        // versions have only the per-app notification setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * Returns an empty string, never null. For example, "-" under "domain" gives "", while under
     * "message_text" it is kept.
     */
    private String getDataField(String field) {
        String resultField = "";
        if (pushData != null && pushData.containsKey(field)) {
            String value = pushData.get(field);
            if (value == null) {
                return resultField;
            }
            // "null" and "-" mark a missing value, except in the message text
            resultField = !field.equals("message_text") && (value.equals("null") || value.equals("-")) ? resultField : value;
            return resultField;
        }
        return resultField;
    }
}
