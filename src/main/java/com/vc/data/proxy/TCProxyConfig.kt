package com.vc.data.proxy

sealed interface TCProxyConfig {
    // переопределить настройки прокси
    val override: Boolean

    // список ip/доменов/ip-диапазонов, которые не должны проксироваться
    val exclude: Set<String>

    /**
     * проверяет, что соединение для заданного адреса (ip/ip:port/domain) не должно проксироваться
     */
    fun excludes(url: String): Boolean {
        // An empty address or an empty exclude list means the connection is always proxied.
        if (url.isEmpty() || exclude.isEmpty()) return false
        return exclude.any { url.startsWith(it, true) }
    }
}
