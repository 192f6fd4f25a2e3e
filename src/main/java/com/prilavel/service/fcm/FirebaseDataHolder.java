/*
 * Keeps the latest push and silent notification payloads, turns a push payload into an Intent, and
 * forwards activity performance tracking to a FireBasePerformanceTracker. Push data is set through
 * setPushNotificationData, read by getPushNotificationIntent while it is non-empty, and cleared by
 * removeData. Silent data is stored and returned unchanged. init starts Firebase and fetches
 * performance settings, logging any failure instead of throwing it.
 */
package com.prilavel.service.fcm;

import com.google.firebase.FirebaseApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prilavel.service.fcm.perfomance.FireBasePerformanceTracker;
import com.prilavel.service.fcm.perfomance.PerformanceCollectionRemoteConfig;
import com.vc.intent.CustomIntent;
import com.vc.service.fcm.FirebaseDataHolderBase;
import com.vc.utils.log.AppLogger;

import java.util.Map;
import java.util.Objects;

public class FirebaseDataHolder extends FirebaseDataHolderBase {

    private Map<String, Object> pushNotificationData;
    private Map<String, String> silentNotificationList;
    private final FireBasePerformanceTracker mPerfomanceTracker = new FireBasePerformanceTracker();

    @Override
    public Intent getPushNotificationIntent() {
        if (isPushDataNotEmpty()) {
            // event_type and time_stamp must be present, or requireNonNull throws; an unknown
            // event type gives an intent with no action, and a missing sender ID leaves that extra
            // null.
            String eventType = getAction((String) Objects.requireNonNull(pushNotificationData.get(("event_type"))));
            String idFrom = (String) pushNotificationData.get("call_id_from");
            long timestamp = Long.parseLong((String) Objects.requireNonNull(pushNotificationData.get("time_stamp")));
            // The payload value is scaled by 1000, so "1500" becomes 1500000 in the extra; a
            // non-numeric value makes parseLong throw.
            timestamp = timestamp * 1000;
            return new Intent()
                    .setAction(eventType)
                    .putExtra(CustomIntent.EXTRA_PEER_ID, idFrom)
                    .putExtra(CustomIntent.TIMEOUT_EXTRA, timestamp);
        }
        return null;
    }

    @Override
    public void init(Context context) {
        try {
            FirebaseApp.initializeApp(context);
            new PerformanceCollectionRemoteConfig().fetchAndActivateParameterValuesFromTheService();
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
    }

    public Map<String, Object> getPushNotificationData() {
        return pushNotificationData;
    }

    public boolean isPushDataNotEmpty() {
        return pushNotificationData != null && pushNotificationData.size() > 0;
    }

    @Override
    public Map<String, String> getSilentNotificationData() {
        return silentNotificationList;
    }

    @Override
    public void putLogin(Intent intent, String login) {
        intent.putExtra("login", login);
    }

    @Override
    public void setPushNotificationData(Map<String, Object> pushData) {
        // An empty map is ignored and any earlier payload is kept; a null map throws on size().
        if (pushData.size() != 0) {
            pushNotificationData = pushData;
        }
    }

    @Override
    public void setSilentNotificationData(Map<String, String> silentPushData) {
        silentNotificationList = silentPushData;
    }

    @Override
    public void removeData() {
        // Only push data is cleared; silent data stays.
        if (pushNotificationData != null) {
            pushNotificationData = null;
        }
    }

    private String getAction(String eventType) {
        String action = null;
        // Only "call" maps to an action, the missed-calls one.
        if (eventType.equals("call")) {
            action = CustomIntent.GCM_NOTIFICATION_MISSED_CALLS;
        }

        return action;
    }

    @Override
    public void track(Activity activity) {
        mPerfomanceTracker.track(activity);
    }

    @Override
    public void restartTracking(Activity activity) {
        try {
            // Failures during a restart are ignored, unlike in track and stopTracking, which let
            // them propagate.
            mPerfomanceTracker.restartTracking(activity);
        } catch (Exception ignored) {
        }
    }


    @Override
    public void stopTracking(Activity activity) {
        mPerfomanceTracker.stopTracking(activity);
    }
}
