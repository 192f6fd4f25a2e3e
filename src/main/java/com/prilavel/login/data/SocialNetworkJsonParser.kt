/*
 * Turns manifest JSON objects into SocialNetwork values. id, name and features.loginUrl are
 * required, and a missing one throws JSONException. type, mode and icon are optional, with
 * fallbacks.
 */
package com.prilavel.login.data

import com.prilavel.login.domain.socials.JsonKey
import com.prilavel.login.domain.socials.SocialNetwork
import com.prilavel.login.domain.socials.SocialNetworkMode
import com.prilavel.login.domain.socials.SocialNetworkType
import org.json.JSONArray
import org.json.JSONObject

class SocialNetworkJsonParser {
    fun parse(json: JSONObject): SocialNetwork {
        val id: String = json.getString(JsonKey.ID.key)
        val name: String = json.getString(JsonKey.NAME.key)
        // Without an explicit type, the id string is used to resolve the type, so an entry with id
        // "x" and no type resolves like type "x".
        val type: SocialNetworkType = if (json.has(JsonKey.TYPE.key)) {
            SocialNetworkType.getType(json.getString(JsonKey.TYPE.key))
        } else {
            SocialNetworkType.getType(id)
        }
        // A missing mode falls back to DEFAULT; only the enum name is passed on.
        val mode: SocialNetworkMode = if (json.has(JsonKey.MODE.key)) {
            SocialNetworkMode.getMode(json.getString(JsonKey.MODE.key))
        } else {
            SocialNetworkMode.DEFAULT
        }

        val loginUrl: String = json.getJSONObject(JsonKey.FEATURES.key).getString(JsonKey.LOGIN_URL.key)
        var icon: String? = null
        // icon stays null when the key is absent, which lets callers tell a missing icon from an
        // empty one.
        if (json.has(JsonKey.ICON.key)) {
            icon = json.optString(JsonKey.ICON.key)
        }
        return SocialNetwork(id, name, type.name, mode.name, loginUrl, icon)
    }

    fun parseArray(array: JSONArray): List<SocialNetwork> {
        val result = mutableListOf<SocialNetwork>()
        // A single malformed entry throws, so the whole array fails rather than skipping that
        // entry.
        for (i in 0..<array.length()) {
            val json = array.getJSONObject(i)
            result.add(parse(json))
        }
        return result
    }
}
