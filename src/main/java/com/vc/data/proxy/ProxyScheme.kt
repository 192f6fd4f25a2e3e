/*
 * Scheme string of a manual proxy; SOCKS proxies get EMPTY.
 */
package com.vc.data.proxy

//--------------------------------------------------
// ProxyScheme
//--------------------------------------------------

public enum class ProxyScheme(public val value: String) {
    HTTP("http"),
    HTTPS("https"),
    EMPTY("")
}
