package com.vc.data.proxy

import android.util.Log
import java.net.Proxy
import java.net.URI
import org.json.JSONArray
import org.json.JSONObject

//--------------------------------------------------
// ProxyJsonParser
//--------------------------------------------------

public class ProxyJsonParser {
    public fun parse(content: String): TCProxyConfig {
        try {
            // Blank input returns None without logging an error.
            if (content.isBlank()) {
                Log.i(TAG, "Empty property string")
                return None()
            }

            val `object` = JSONObject(content)
            val proxy = JsonKey.Proxy.getValue(`object`)
            val type = ProxyType.fromValueOrNull(proxy)

            return when (type) {
                ProxyType.SYSTEM -> {
                    val override = `object`.optBoolean(JsonKey.Override.key, false)
                    val exclude = parseExclude(`object`)
                    System(override = override, exclude = exclude)
                }

                ProxyType.NONE -> None()
                null -> parseManual(`object`)
            }
        } catch (e: Exception) {
            // Malformed JSON, or an exclude value that is not an array, also ends here as None.
            Log.e(TAG, "JSON parsing error: ${e.message}", e)
            return None()
        }
    }

    /**
     * The result stays null when config is none of the three handled types.
     */
    public fun toJson(config: TCProxyConfig): JSONObject? {
        var result: JSONObject? = null
        when (config) {
            is None -> {
                result = JSONObject()
                result.put(JsonKey.Proxy.KEY, ProxyType.NONE.value)
            }

            is Manual -> {
                result = JSONObject()
                result.put(JsonKey.Override.key, config.override)
                // Always written under the public key, so parsing this output again yields
                // isInternal false.
                result.put(JsonKey.Proxy.KEY, buildManualProxy(config))

                putExclude(
                    `object` = result,
                    exclude = config.exclude
                )
            }

            is System -> {
                result = JSONObject()
                result.put(JsonKey.Proxy.KEY, ProxyType.SYSTEM.value)
                result.put(JsonKey.Override.key, config.override)

                putExclude(
                    `object` = result,
                    exclude = config.exclude
                )
            }
        }
        return result
    }

    public fun buildManualProxy(manual: Manual): String {
        val scheme = when (manual.type) {
            Proxy.Type.HTTP -> manual.scheme.value
            Proxy.Type.SOCKS -> "socks"
            else -> error("Unsupported proxy type: ${manual.type}")
        }

        return "$scheme://${manual.host}:${manual.port}"
    }

    private fun parseManual(`object`: JSONObject): TCProxyConfig {
        try {
            val overrideProxy = `object`.optBoolean(JsonKey.Override.key, false)
            val exclude = parseExclude(`object`)
            val proxyUrl = JsonKey.Proxy.getValue(`object`)

            if (proxyUrl.isBlank()) {
                Log.i(TAG, "Empty proxy string")
                return None()
            }

            // The URL was taken from the internal key when that key exists, since getValue checks
            // it first.
            val internal = `object`.has(JsonKey.Proxy.INTERNAL_KEY)

            val trimmed = proxyUrl.trim()
            val normalized = trimmed.let { raw ->
                if (raw.contains("://")) raw else "http://$raw"
            }

            val uri = try {
                URI(normalized)
            } catch (e: Exception) {
                Log.e(TAG, "Invalid URI: $trimmed, error = ${e.message}")
                return None()
            }

            // Matching ignores case, so "SOCKS5" and "HTTPS" are accepted.
            val type = when (uri.scheme?.lowercase()) {
                "socks4", "socks5", "socks" -> Proxy.Type.SOCKS
                "http", "https" -> Proxy.Type.HTTP
                else -> null
            }.also { if (it == null) Log.e(TAG, "Unsupported type = ${uri.scheme?.lowercase()}") }
                ?: return None()

            // SOCKS schemes map to EMPTY, which later rules out a default port.
            val scheme = when (uri.scheme?.lowercase()) {
                "http" -> ProxyScheme.HTTP
                "https" -> ProxyScheme.HTTPS
                else -> ProxyScheme.EMPTY
            }

            val host = uri.host ?: run {
                Log.e(TAG, "Host missing in $trimmed")
                return None()
            }

            // Without an explicit port, only http and https get a default one
            val port = when (uri.port) {
                -1 -> when (scheme) {
                    ProxyScheme.HTTPS -> HTTPS_PORT
                    ProxyScheme.HTTP -> HTTP_PORT
                    else -> return None()
                }
                in 1..65535 -> uri.port
                else -> return None()
            }

            // "user:pw@" gives user and pw; "user@" gives password ""; with no user info, both are
            // null.
            return Manual(
                override = overrideProxy,
                type = type,
                scheme = scheme,
                host = host,
                port = port,
                username = uri.userInfo?.substringBefore(":"),
                password = uri.userInfo?.substringAfter(":", ""),
                isInternal = internal,
                exclude = exclude
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error parse manual: ${e.message}", e)
            return None()
        }
    }

    /**
     * Duplicates collapse into the set. A non-array exclude value throws, which the callers turn
     * into None.
     */
    private fun parseExclude(`object`: JSONObject): Set<String> {
        val key = JsonKey.Exclude
        return if (`object`.has(key.key)) {
            val array = `object`.getJSONArray(key.key)
            val length = array.length()

            buildSet {
                for (i in 0 until length) {
                    add(array.getString(i))
                }
            }
        } else {
            emptySet()
        }
    }

    private fun putExclude(`object`: JSONObject, exclude: Set<String>) {
        // No key is written for an empty set, and parseExclude reads a missing key back as empty.
        if (exclude.isEmpty()) return

        val array = JSONArray()
        for (e in exclude) {
            array.put(e)
        }
        `object`.put(JsonKey.Exclude.key, array)
    }

    //--------------------------------------------------
    // Companion object
    //--------------------------------------------------

    public companion object {
        private const val TAG = "ProxyJsonParser"
        /**
         * Used only when an http URI has no explicit port.
         */
        private const val HTTP_PORT = 80
        private const val HTTPS_PORT = 443
    }
}
