/*
 * Receives Huawei push messages and token refreshes and forwards each to PushDataHandler, tagged
 * with the Huawei token type. Binding is refused by returning null, and a message is passed on as
 * its data map.
 */
package com.prilavel.service.huawei

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.prilavel.push_notification.PushDataHandler
import com.prilavel.push_notification.token.TokenType

class HmsServiceListener : HmsMessageService() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onMessageReceived(message: RemoteMessage) =
        PushDataHandler.onMessageReceived(TokenType.HUAWEI, message.dataOfMap)

    override fun onNewToken(token: String) = PushDataHandler.onNewToken(TokenType.HUAWEI, token)
}
