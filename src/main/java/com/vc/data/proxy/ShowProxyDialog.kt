/*
 * Singleton proxy UI event; toString returns the same text that ProxyUIEvents.fromString matches,
 * so the name round-trips to this object.
 */
package com.vc.data.proxy

data object ShowProxyDialog : ProxyUIEvents {
    override fun toString(): String {
        return "ShowProxyDialog"
    }
}
