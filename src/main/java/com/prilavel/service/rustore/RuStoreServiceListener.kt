/*
 * Receives RuStore push messages and token refreshes and forwards each to PushDataHandler, tagged
 * with the RuStore token type. Binding is refused by returning null, and a message is passed on as
 * its data map alone.
 */
package com.prilavel.service.rustore

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.prilavel.push_notification.PushDataHandler
import com.prilavel.push_notification.token.TokenType
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage
import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService

class RuStoreServiceListener : RuStoreMessagingService() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onMessageReceived(message: RemoteMessage) =
        PushDataHandler.onMessageReceived(TokenType.RU_STORE, message.data)

    override fun onNewToken(token: String) = PushDataHandler.onNewToken(TokenType.RU_STORE, token)
}
