/*
 * Contract for one push provider: its token type, availability check, and token fetch.
 */
package com.prilavel.push_notification.token

interface IServiceHelper {
    val tokenType: TokenType
    suspend fun isAvailable(): Boolean
    suspend fun getUpdatedToken(): String?
    val logTag: String
        get() = "${tokenType.name} service"
}
