package com.vc.data.proxy

interface TCProxyConfig {
    // переопределить настройки прокси
    fun getOverride(): Boolean

    // список ip/доменов/ip-диапазонов, которые не должны проксироваться
    fun getExclude(): Set<String>

    /**
     * проверяет, что соединение для заданного адреса (ip/ip:port/domain) не должно проксироваться
     */
    fun excludes(url: String): Boolean {
        // An empty address or an empty exclude list means the connection is always proxied.
        if (url.isEmpty() || getExclude().isEmpty()) return false
        return getExclude().any { url.startsWith(it, true) }
    }
}
