/*
 * Keeps the push registration token in sync with the native layer and SharedPreferences. Tokens
 * are stored raw under TOKEN_TAG and sent to the native SetRegId with a "#android:" prefix. The
 * flag false is passed on registration and true on logout. A successful send schedules a daily
 * repeating broadcast to AutorunReceiver, only once, tracked by IS_NEED_ALARM_TAG. Logout cancels
 * that broadcast and resets the flag. When logout happens with native state below 2, the token and
 * peer id are saved so handleOfflineLogOut can repeat the removal later.
 */
package com.vc.service.fcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.intent.CustomIntent;
import com.vc.events.EventGCMTokenSentToServerComplete;
import com.vc.receivers.AutorunReceiver;
import com.prilavel.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class FirebaseRegistrationManager extends FirebaseInstanceIdService {
    public static final String TAG = FirebaseRegistrationManager.class.getSimpleName();
    private static final String IS_NEED_ALARM_TAG = "is_need_alarm";
    public static final String TOKEN_TAG = "refreshed_token";
    public static final String TAG_NETWORK_UNAVAILABLE = "network_unavailable";
    private static final String ALARM_TAG = "alarm_tag";
    public static final String TAG_STORED_PEER_ID = "stored_peerId";
    public static final long REPEATED_TOKEN_REQUEST_TIMEOUT = 60000L;

    private static class FirebaseRegistrationHolder
    {
        public static final FirebaseRegistrationManager INSTANCE = new FirebaseRegistrationManager();
    }

    /**
     * Captured once from the application context when the instance is built.
     */
    private final Context ctx = App.getAppContext();

    /**
     * The prefixed form of the last token this instance fetched. The getInstance singleton and the
     * system-created service instance each keep their own copy.
     */
    private String mToken;

    public static final String MY_ID_TAG = "my_id";
    private static final String TOKEN_PREFIX = "#android:";
    /**
     * 1 << 29 = 536870912. The same request code, component and action in scheduling and in
     * cancelAlarm let cancel match the scheduled PendingIntent.
     */
    public static final int PENDING_INTENT_REQUEST_CODE = 1 << 29;

    public static FirebaseRegistrationManager getInstance() {
        return FirebaseRegistrationHolder.INSTANCE;
    }

    @Override
    public void onTokenRefresh() {
        if (MyProfile.isAuthorized()) {
            String updatedToken = FirebaseInstanceId.getInstance().getToken();
            Log.i(TAG, "Updated token received");
            // Removes the stored token first; sendRegId writes the new one back when it is
            // non-null.
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().remove(TOKEN_TAG).apply();
            mToken = TOKEN_PREFIX + updatedToken;
            // sendRegId returns false only when the token is null, which getToken can return
            // before a token exists.
            if (!sendRegId(ctx, PreferenceManager.getDefaultSharedPreferences(ctx), updatedToken)) {
                handleTokenRetrievingError();
            }
        } else {
            Log.i(TAG, "onTokenRefresh() denied. Unauthorized user");
        }
    }

    public void updateToken(String action, boolean implicitly) {
        Log.i(TAG, "in updateToken");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The only recognised actions are "send_regId" and "delete_regId"; any other string does
        // nothing.
        if (action.equals("send_regId")) {
            Log.i(TAG, "ACTION_SEND_GCM_REG_ID");
            TheFcmListenerService.myId = MyProfile.getMyId();
            sharedPreferences.edit().putString(MY_ID_TAG, TheFcmListenerService.myId).apply();
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.i(TAG, "Refreshed token received");
            mToken = TOKEN_PREFIX + refreshedToken;
            String storedToken = sharedPreferences.getString(TOKEN_TAG, "");
            if (storedToken.equals("")) {
                Log.i(TAG, "storedToken == null");
                if (!sendRegId(ctx, sharedPreferences, refreshedToken)) {
                    handleTokenRetrievingError();
                }
            } else {
                Log.i(TAG, "storedToken != null");
                // The stored value is the raw token, so it is compared with the raw refreshed
                // token. Passing implicitly forces a resend even when they match.
                if (!storedToken.equals(refreshedToken) || implicitly) {
                    Log.i(TAG, "Send new token");
                    if (!sendRegId(ctx, sharedPreferences, refreshedToken)) {
                        handleTokenRetrievingError();
                    }
                }
            }
        } else if (action.equals("delete_regId")) {
            Log.i(TAG, "ACTION_DELETE_GCM_REG_ID");
            // Saves the prefixed token and the peer id only when the native state is below 2 and a
            // peer id is known.
            if (App.getManagers().getAppLogic().getJniManager().GetFSMState() < 2 && TheFcmListenerService.myId != null) {
                Log.i(TAG, "Logout in offline mode");
                sharedPreferences.edit().putString(TAG_NETWORK_UNAVAILABLE, mToken).apply();
                sharedPreferences.edit().putString(TAG_STORED_PEER_ID, TheFcmListenerService.myId).apply();
            }
            String token;
            // Prefers the in-memory prefixed token and otherwise rebuilds it from the stored raw
            // one. With nothing stored it returns early, leaving the alarm, the flag and myId
            // untouched.
            if (mToken != null) {
                token = mToken;
            } else {
                String storedToken = sharedPreferences.getString(TOKEN_TAG, "");
                if (storedToken.equals("")) return;
                token = TOKEN_PREFIX + storedToken;
            }
            App.getManagers().getAppLogic().getJniManager().SetRegId(TheFcmListenerService.myId, token, true);
            // Clearing to "" makes the next send_regId take the empty stored-token branch and
            // always send.
            sharedPreferences.edit().putString(TOKEN_TAG, "").apply();
            sharedPreferences.edit().putString(MY_ID_TAG, "").apply();
            cancelAlarm(ctx);
            // Resetting the flag lets the next successful sendRegId schedule the alarm again.
            sharedPreferences.edit().putBoolean(IS_NEED_ALARM_TAG, false).apply();
            TheFcmListenerService.myId = null;
        }
    }


    private boolean sendRegId(Context context, SharedPreferences sharedPreferences, String newToken) {
        boolean sent = false;
        if (newToken != null) {
            // ALARM_TAG records the send time; setAlarmTime uses it to place the first alarm one
            // day later.
            sharedPreferences.edit().putString(TOKEN_TAG, newToken).apply();
            sharedPreferences.edit().putLong(ALARM_TAG, System.currentTimeMillis()).apply();
            String token = TOKEN_PREFIX + newToken;
            // Registration sends an empty peer id and false, unlike logout, which sends the stored
            // id and true.
            App.getManagers().getAppLogic().getJniManager().SetRegId("", token, false);
            EventBus.getDefault().post(new EventGCMTokenSentToServerComplete());
            // isTokenValid is false here, so the first alarm is offset from the stored send time.
            scheduleSendRegIdTaskIfNeed(context, sharedPreferences, ifNeed(sharedPreferences), false);
            sent = true;
        }
        return sent;
    }

    public boolean handleOfflineLogOut() {
        boolean result = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        // This local variable shadows the field and holds the prefixed token saved by an offline
        // logout.
        String mToken = prefs.getString(TAG_NETWORK_UNAVAILABLE, null);
        String storedPeerId = prefs.getString(TAG_STORED_PEER_ID, null);
        Log.i(TAG, "handleOfflineLogOut() get stored token");
        // Both values must be non-empty. They are set to "" after use, so a second call returns
        // false.
        if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(storedPeerId)) {
            result = false;
        } else {
            Log.i(TAG, "handleOfflineLogOut()-- remove token");
            App.getManagers().getAppLogic().getJniManager().SetRegId(storedPeerId, mToken, true);
            prefs.edit().putString(TAG_NETWORK_UNAVAILABLE, "").apply();
            prefs.edit().putString(TAG_STORED_PEER_ID, "").apply();
        }
        return result;
    }

    private void scheduleSendRegIdTaskIfNeed(Context context, SharedPreferences prefs, boolean ifNeed, boolean isTokenValid) {
        Log.i(TAG, "in scheduleSendRegIdTaskIfNeed");
        Log.i(TAG, "ifNeed:" + ifNeed);
        if (ifNeed) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, AutorunReceiver.class);
            intent.setAction(CustomIntent.SCHEDULE_SEND_REG_ID_TASK);
            // FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and updates its
            // extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, the inexact repeat lets the system batch wakeups; both branches
                // repeat once a day.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, setAlarmTime(prefs, isTokenValid), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, setAlarmTime(prefs, isTokenValid), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
            // Recorded after scheduling so later calls through sendRegId skip scheduling;
            // the logout in updateToken resets this flag when it cancels the alarm.
            prefs.edit().putBoolean(IS_NEED_ALARM_TAG, true).apply();
        }
    }

    /**
     * If stored is 09:00 today and now is 14:00, the result is 09:00 tomorrow. With no stored
     * time, it starts from now and moves a day ahead. A stored time in the future is returned
     * unchanged. When isTokenValid is true, it returns the current time, so the first alarm fires
     * right away.
     */
    private long setAlarmTime(SharedPreferences preferences, boolean isTokenValid) {
        long timeInMillis;
        if (!isTokenValid) {
            Log.i(TAG, "in setAlarmTime");
            long storedTime = preferences.getLong(ALARM_TAG, 0);
            Log.i(TAG, "in storedTime" + storedTime);
            Calendar lastTaskTime = Calendar.getInstance();
            if (storedTime != 0) {
                lastTaskTime.setTimeInMillis(storedTime);
            }
            if (Calendar.getInstance().after(lastTaskTime)) {
                lastTaskTime.add(Calendar.DAY_OF_YEAR, 1);
            }
            Log.i(TAG, "new alarm Time" + lastTaskTime.getTimeInMillis());
            timeInMillis = lastTaskTime.getTimeInMillis();
        } else {
            timeInMillis = Calendar.getInstance().getTimeInMillis();
        }
        return timeInMillis;
    }

    private boolean ifNeed(SharedPreferences prefs) {
        // True while no alarm has been recorded.
        return !prefs.getBoolean(IS_NEED_ALARM_TAG, false);
    }

    private void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AutorunReceiver.class);
        intent.setAction(CustomIntent.SCHEDULE_SEND_REG_ID_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        Log.i(TAG, "Alarm cancelled");
    }

    public void handleTokenRetrievingError() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.getAppContext()) == ConnectionResult.SUCCESS) {
            // Forces scheduling and starts the alarm at the current time, even if one was already
            // scheduled; it also sets the flag again.
            scheduleSendRegIdTaskIfNeed(ctx, PreferenceManager.getDefaultSharedPreferences(ctx), true, true);
        } else {
            AlertGenerator.showToast(R.string.google_services_are_not_available);
        }
    }

}
