/*
 * Receives HMS push callbacks and forwards messages, new tokens and token errors to the
 * PushHandler singleton, tagging messages and tokens as HUAWEI. Each override first calls its
 * superclass method, then passes on the data as a string map or the error as its text.
 */
package com.prilavel.service.huawei;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.prilavel.notifications.push.PushHandler;
import com.prilavel.notifications.push.PushService;

public class HuaweiMessagingService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        PushHandler.getInstance().onMessageReceived(PushService.HUAWEI, message.getDataOfMap());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        PushHandler.getInstance().onNewToken(PushService.HUAWEI, s);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        PushHandler.getInstance().onError(e.toString());
    }
}
