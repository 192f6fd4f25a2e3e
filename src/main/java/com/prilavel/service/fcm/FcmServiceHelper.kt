package com.prilavel.service.fcm

import com.prilavel.push_notification.token.IServiceHelper
import com.prilavel.push_notification.token.TokenType

object FcmServiceHelper : IServiceHelper {
    override val tokenType: TokenType = TokenType.GOOGLE

    /**
     * Always reports unavailable, as FcmTokenHelper does, so no Google token is ever requested.
     */
    override suspend fun isAvailable(): Boolean {
        return false
    }

    /**
     * Always null; callers must handle a missing token.
     */
    override suspend fun getUpdatedToken(): String? {
        return null
    }
}
