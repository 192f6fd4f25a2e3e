/*
 * Loads the social login networks by checking that a manifest URL is configured, fetching it
 * through the data source and parsing its network array. In cloud mode a built-in entry is added
 * at the end. Every failure path returns an empty list instead of throwing.
 */
package com.prilavel.login.data

import com.prilavel.login.domain.socials.JsonKey
import com.prilavel.login.domain.socials.SocialNetwork
import com.prilavel.login.domain.socials.SocialNetworkMode
import com.prilavel.login.domain.socials.SocialNetworkRepository
import com.prilavel.login.domain.socials.SocialNetworkType
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import org.json.JSONObject
import android.util.Log

class SocialNetworkRepositoryImpl: SocialNetworkRepository {
    companion object {
        private const val TAG = "SocialNetworkRepository"
    }

    private val dataSource = SocialNetworkDataSource()
    private val parser = SocialNetworkJsonParser()

    override suspend fun loadNetworks(): List<SocialNetwork> {
        // Without a configured manifest, no request is made and the result is an empty list.
        if (!PropertiesChecker.hasSocialManifest()) {
            return emptyList()
        }

        // Network errors, invalid JSON and parse errors all end here, are logged and give an empty
        // list, so callers never see an exception.
        return try {
            val url = PropertiesChecker.getUrlSocialManifest()
            AppLogger.i(TAG, "Execute HTTP request")
            val manifest = dataSource.fetchManifest(url)
            parseNetworks(manifest)

        } catch (ex: Exception) {
            Log.e(TAG, "Error loading networks: " + ex.message)
            emptyList()
        }
    }

    private fun parseNetworks(json: String): List<SocialNetwork> {
        val jsonObj = JSONObject(json)

        // If the network key is missing, the result is an empty list, even in cloud mode, where
        // the built-in entry is then not added.
        if(!jsonObj.has(JsonKey.NETWORK.key)) {
            AppLogger.i(TAG, "Social manifest does not contain the key \"" + JsonKey.NETWORK.key + "\"")
            return emptyList()
        }

        val array = jsonObj.getJSONArray(JsonKey.NETWORK.key)
        val socialList = parser.parseArray(array).toMutableList()
        // In cloud mode the built-in PrilaVel entry is appended after the manifest entries, so it
        // is always last.
        if (VCEngine.getManagers().getAppLogic().getJniManager().IsCloud()) {
            val prilaVel = getPrilaVel()
            socialList.add(prilaVel)
        }

        return socialList
    }

    /**
     * The built-in entry has an empty login URL and no icon argument, so its icon takes the
     * constructor's default.
     */
    fun getPrilaVel(): SocialNetwork {
        return SocialNetwork(
            "tc",
            "PrilaVel",
            SocialNetworkType.TC.toString(),
            SocialNetworkMode.DEFAULT.toString(),
            ""
        )
    }
}
