package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the legacy FirebaseInstanceIdService (removed from firebase-iid in 20.x; the served
 * 21.1.0 lacks it): started with {@link #ACTION_TOKEN_REFRESH} when the instance id token changes,
 * it calls {@link #onTokenRefresh()}.
 */
public class FirebaseInstanceIdService extends Service {
    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
