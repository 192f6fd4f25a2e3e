/*
 * Lists the four push providers; each maps to its own stored-token prefix.
 */
package com.prilavel.push_notification.token

enum class TokenType {
    GOOGLE,
    HUAWEI,
    RU_STORE,
    AURORA
}
