/*
 * RuStore entry of the token-service interface; it always reports itself unavailable and returns
 * no token.
 */
package com.prilavel.service.rustore

import com.prilavel.push_notification.token.IServiceHelper
import com.prilavel.push_notification.token.TokenType

object RuStoreServiceHelper : IServiceHelper {
    override val tokenType: TokenType = TokenType.RU_STORE

    override suspend fun isAvailable(): Boolean {
        return false
    }

    override suspend fun getUpdatedToken(): String? {
        return null
    }
}
