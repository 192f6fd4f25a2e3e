/*
 * Huawei entry of the token-service interface; it always reports itself unavailable and returns no
 * token.
 */
package com.prilavel.service.huawei

import com.prilavel.push_notification.token.IServiceHelper
import com.prilavel.push_notification.token.TokenType

object HmsServiceHelper : IServiceHelper {
    override val tokenType: TokenType = TokenType.HUAWEI

    override suspend fun isAvailable(): Boolean {
        return false
    }

    override suspend fun getUpdatedToken(): String? {
        return null
    }
}
