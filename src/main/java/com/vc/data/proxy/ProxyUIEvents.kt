/*
 * Marker type for proxy UI events; fromString turns the simple class name of ShowProxyDialog back
 * into that object and maps anything else, including null, to NoEvents.
 */
package com.vc.data.proxy

interface ProxyUIEvents {
    companion object {
        fun fromString(value: String?): ProxyUIEvents =
            if (value == ShowProxyDialog::class.simpleName) ShowProxyDialog else NoEvents
    }
}
