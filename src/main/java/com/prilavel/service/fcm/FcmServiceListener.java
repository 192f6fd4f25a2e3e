package com.prilavel.service.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prilavel.push_notification.PushDataHandler;
import com.prilavel.push_notification.token.TokenType;

/**
 * Hands Firebase pushes and tokens to PushDataHandler, tagged as GOOGLE, as the HMS and RuStore
 * listeners do for theirs.
 */
public class FcmServiceListener extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushDataHandler.INSTANCE.onMessageReceived(TokenType.GOOGLE, message.getData());
    }

    @Override
    public void onNewToken(String token) {
        PushDataHandler.INSTANCE.onNewToken(TokenType.GOOGLE, token);
    }
}
