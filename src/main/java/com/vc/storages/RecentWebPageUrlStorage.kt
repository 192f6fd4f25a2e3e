package com.vc.storages

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.edit
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

object RecentWebPageUrlStorage {

    private const val PREFS_NAME = "recent_web_page_urls"
    private const val SESSION_KEY_PARAM = "k"
    private const val TAG = "RecentWebPageUrlStorage"

    @Volatile
    private var cachedPrefs: SharedPreferences? = null

    /**
     * Returns cached [SharedPreferences], creating them once on first call.
     */
    private fun prefs(context: Context): SharedPreferences {
        // Double-checked locking: the volatile read skips the lock once prefs exist, and the
        // second check under the lock stops two threads creating them.
        cachedPrefs?.let { return it }
        synchronized(this) {
            cachedPrefs?.let { return it }
            val newPrefs = try {
                val masterKey = MasterKey.Builder(context)
                    .apply { setKeyScheme(MasterKey.KeyScheme.AES256_GCM) }
                    .build()

                EncryptedSharedPreferences.create(
                    context,
                    PREFS_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error initializing EncryptedSharedPreferences: ${e.message}")
                // Fallback to regular SharedPreferences if encryption fails
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            }
            cachedPrefs = newPrefs
            return newPrefs
        }
    }

    /**
     * URLs differing only in query string share one saved entry; with no '?' the whole URL is the
     * key.
     */
    private fun baseKey(url: String): String = url.substringBefore('?')

    private fun hasSessionKey(url: String): Boolean {
        // An empty k value counts as no session key.
        return !Uri.parse(url).getQueryParameter(SESSION_KEY_PARAM).isNullOrEmpty()
    }

    /**
     * Resolves the URL that should be used for loading.
     *
     * If [url] already contains a session key, it is returned as is. Otherwise this returns the
     * last successful final URL for the same base key, or [url] if none is stored.
     */
    fun resolveUrlForLoading(url: String): String {
        // A URL that already carries a session key skips the saved lookup entirely.
        if (hasSessionKey(url)) {
            return url
        }
        val app = VCEngine.appInfo().appCtx
        return prefs(app).getString(baseKey(url), null) ?: url
    }

    /**
     * Stores the last successful final URL by base key. The final URL is used on the next visit and
     * may include a session key.
     */
    fun rememberSuccessfulUrl(url: String, successfulUrl: String) {
        val app = VCEngine.appInfo().appCtx
        // Overwrites any earlier URL for the same base key, so only the latest success is kept.
        prefs(app).edit {
            putString(baseKey(url), successfulUrl)
        }
    }

    /**
     * Returns a previously saved final URL for the same base key.
     */
    fun getFallbackUrlAfterFailure(url: String): String? {
        val app = VCEngine.appInfo().appCtx
        return prefs(app).getString(baseKey(url), null)
    }

    fun clear() {
        val app = VCEngine.appInfo().appCtx
        prefs(app).edit {
            // Removes every saved URL for all base keys.
            clear()
        }
    }
}
