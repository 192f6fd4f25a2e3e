/*
 * Receives RuStore push callbacks and forwards them to the PushHandler singleton: messages and new
 * tokens tagged as RUSTORE, and client errors as the text of their list. Each override calls its
 * superclass method first.
 */
package com.prilavel.service.rustore;

import com.prilavel.notifications.push.PushHandler;
import com.prilavel.notifications.push.PushService;

import java.util.List;

import ru.rustore.sdk.pushclient.messaging.exception.RuStorePushClientException;
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage;
import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService;

public class RustorePushService extends RuStoreMessagingService {
    @Override
    public void onError(List<? extends RuStorePushClientException> list) {
        super.onError(list);
        PushHandler.getInstance().onError(list.toString());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // PushHandler drops this data map when the app is in the foreground or notifications are
        // not allowed.
        PushHandler.getInstance().onMessageReceived(PushService.RUSTORE, remoteMessage.getData());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        PushHandler.getInstance().onNewToken(PushService.RUSTORE, s);
    }
}
