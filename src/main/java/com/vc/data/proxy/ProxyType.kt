/*
 * Maps strings to proxy types with exact, case-sensitive matching: fromValueOrNull("system") gives
 * SYSTEM, while "System", unknown strings or null give null.
 */
package com.vc.data.proxy

enum class ProxyType(val value: String) {
    NONE("none"),
    SYSTEM("system");

    companion object {
        fun fromValueOrNull(value: String?): ProxyType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
