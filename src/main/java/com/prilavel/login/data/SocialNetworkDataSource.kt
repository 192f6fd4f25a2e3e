/*
 * Downloads the social-network manifest as text on the IO dispatcher, and tries the request a
 * second time if the first attempt throws.
 */
package com.prilavel.login.data

import com.vc.utils.network.HttpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SocialNetworkDataSource {
    companion object {
        private const val MAX_ATTEMPTS = 2
        private const val EMPTY_RESULT = ""
    }

    suspend fun fetchManifest(url: String): String = withContext(Dispatchers.IO) {
        var result = EMPTY_RESULT
        repeat(MAX_ATTEMPTS) { attempt ->
            try {
                result = HttpUtils.executeStringHttpRequest(url)
                return@withContext result
            } catch (e: Exception) {
                // With MAX_ATTEMPTS = 2, a failure on attempt 0 leads to a retry, and a failure on
                // attempt 1 rethrows that exception to the caller.
                if (attempt == MAX_ATTEMPTS - 1) throw e
            }
        }
        return@withContext result
    }
}
