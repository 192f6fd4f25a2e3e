package ru.rustore.sdk.pushclient.messaging.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.rustore.sdk.pushclient.messaging.exception.RuStorePushClientException;
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage;

/**
 * Stand-in for the RuStore push SDK's RuStoreMessagingService (ru.rustore.sdk:pushclient is not
 * served). The push client delivers to the app's subclass by starting it with an intent of
 * {@link #ACTION_MESSAGING_EVENT}: a new token ({@link #EXTRA_TOKEN}), a message (its data as the
 * {@link #EXTRA_DATA} bundle, with {@link #EXTRA_MESSAGE_ID}), or errors ({@link #EXTRA_ERRORS}).
 * Each is handed to the matching callback on the service's thread.
 */
public abstract class RuStoreMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "ru.rustore.sdk.pushclient.MESSAGING_EVENT";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_ERRORS = "errors";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            deliver(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void deliver(Intent intent) {
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (token != null) {
            onNewToken(token);
        }
        Bundle bundle = intent.getBundleExtra(EXTRA_DATA);
        if (bundle != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                data.put(key, value == null ? null : String.valueOf(value));
            }
            onMessageReceived(new RemoteMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), data));
        }
        ArrayList<String> errors = intent.getStringArrayListExtra(EXTRA_ERRORS);
        if (errors != null) {
            List<RuStorePushClientException> list = new ArrayList<>();
            for (String error : errors) {
                list.add(new RuStorePushClientException(error));
            }
            onError(Collections.unmodifiableList(list));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onError(List<? extends RuStorePushClientException> errors) {
    }
}
