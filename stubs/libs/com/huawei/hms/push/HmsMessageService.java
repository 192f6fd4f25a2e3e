package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Huawei HMS push's HmsMessageService (com.huawei.hms:push is not served). HMS delivers
 * to the app's subclass by starting it with an intent of {@link #ACTION_MESSAGING_EVENT}: a token
 * ({@link #EXTRA_TOKEN}, as {@link HmsMessaging} does when auto-init is on), a data message (its
 * JSON payload in {@link #EXTRA_DATA}), or a token error ({@link #EXTRA_TOKEN_ERROR}).
 */
public abstract class HmsMessageService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TOKEN_ERROR = "token_error";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String token = intent.getStringExtra(EXTRA_TOKEN);
            if (token != null) {
                onNewToken(token);
            }
            String error = intent.getStringExtra(EXTRA_TOKEN_ERROR);
            if (error != null) {
                onTokenError(new Exception(error));
            }
            String data = intent.getStringExtra(EXTRA_DATA);
            if (data != null) {
                onMessageReceived(new RemoteMessage(data));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }
}
