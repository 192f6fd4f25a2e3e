/*
 * Names the JSON keys used by proxy settings. Override and Exclude each carry one fixed key. Proxy
 * can be stored under an internal key or a public key, and getValue checks the internal key first.
 */
package com.vc.data.proxy

import org.json.JSONObject

//--------------------------------------------------
// JsonKey
//--------------------------------------------------

public sealed interface JsonKey {
    public sealed interface Single : JsonKey {
        public val key: String
    }

    public data object Override : Single {
        override val key: String = "override"
    }

    public data object Exclude : Single {
        override val key: String = "exclude"
    }

    public data object Proxy : JsonKey {
        public const val INTERNAL_KEY: String = "proxy_internal"
        public const val KEY: String = "proxy"
        private val keys: List<String> = listOf(INTERNAL_KEY, KEY)

        fun getValue(`object`: JSONObject): String {
            for (key in keys) {
                val value = `object`.optString(key)
                // Presence decides, not content: a key holding an empty string still wins over the
                // next key.
                val exists = `object`.has(key)
                if (exists) return value
            }
            // Empty when neither key exists, which callers read as no proxy.
            return ""
        }
    }
}
