/*
 * Keeps the device push token in default shared preferences, prefixed with its provider tag, and
 * registers or unregisters it for users through the native SetRegId call. EventBus events drive
 * most of it: login stores the current user and refreshes registration, and logout unsubscribes
 * the last user. saveNewToken is the entry point when a provider issues a token. A failed
 * unsubscribe records the user under a pending key, and unsubscribeTokenPrevUser retries it before
 * the next subscription. A push-triggered unsubscribe can also POST to an HTTP endpoint on the IO
 * dispatcher.
 */
package com.prilavel.push_notification.token

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prilavel.push_notification.PushDataHandler
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventLoggedOut
import com.vc.events.EventLoginNotify
import com.vc.events.EventReceivedEncryptionKey
import com.vc.jnilib.FSM
import com.vc.jnilib.callbacks.LoginCallback
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.VCEngine
import com.vc.model.VOMState
import com.vc.utils.log.AppLogger
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

object PushTokenController {
    private const val TAG = "PushTokenController"

    private const val TOKEN_KEY = "refreshed_token"
    private const val CURRENT_USER_KEY = "current_user_id"
    private const val OFFLINE_LOGOUT_USER_KEY = "unsubscribe_offline_logout_user_id"
    private const val UNSUBSCRIBE_CAUSE_LOG_PREFIX = "Force unsubscribe, cause:"

    /**
     * Registration happens on the first access to the object. Because the subscriptions are
     * sticky, events posted before that are delivered right away.
     */
    init {
        EventBus.getDefault().register(this)
    }

    private val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().appCtx) }

    private val jniManager: JniMethodConvention
        get() = VCEngine.getManagers().getAppLogic().jniManager

    /**
     * A missing key reads as an empty string, which every caller treats as "no value".
     */
    private fun getStringPref(key: String): String {
        return sharedPreferences.getString(key, "").toString()
    }

    /**
     * The prefix records which provider issued a stored token. serviceChangedUpdateToken compares
     * only the part before the first colon, for example "#huawei".
     */
    private fun getTokenPrefix(type: TokenType): String = when (type) {
        TokenType.GOOGLE -> "#android2:5:"
        TokenType.HUAWEI -> "#huawei:2:"
        TokenType.RU_STORE -> "#rustore:2:"
        TokenType.AURORA -> "#auroraa:1:"
    }

    private fun setStringPref(key: String, value: String) {
        sharedPreferences.edit { putString(key, value) }
    }

    private fun setFirebaseUserId(userId: String) {
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }

    /**
     * This is skipped only when both the token and the user are empty. On success the pending
     * offline-logout user is cleared. On failure this user is stored so unsubscribeTokenPrevUser
     * can retry later.
     */
    private fun unsubscribeTokenOnServer(token: String, userId: String) {
        if (token.isEmpty() && userId.isEmpty()) return
        val result = jniManager.SetRegId(userId, token, true, "")
        AppLogger.i(
            TAG,
            "Token: $token \nUnsubscribing ${if (result) "successfully for" else "failure for"} $userId"
        )
        if (!result) {
            setStringPref(OFFLINE_LOGOUT_USER_KEY, userId)
        } else {
            setStringPref(OFFLINE_LOGOUT_USER_KEY, "")
        }
    }

    /**
     * For example, token "t" and server "s" give {"server_name":"s","tokens":["t"]}.
     */
    internal fun buildUnsubscribeUrlRequest(token: String, serverName: String): JSONObject {
        return JSONObject().apply {
            put("server_name", serverName)
            put("tokens", JSONArray().put(token))
        }
    }

    /**
     * This does blocking network I/O, so it must run off the main thread. On HTTP 200 it returns
     * the response body parsed as an integer, and a non-numeric body throws. Any other status
     * returns -1.
     */
    internal fun makeUnsubscribeUrlRequest(url: String, requestBody: JSONObject): Int {
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            setRequestProperty("Content-Type", "application/json")
            doOutput = true
        }
        try {
            connection.outputStream.use { os ->
                os.write(requestBody.toString().toByteArray(Charsets.UTF_8))
            }
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream.bufferedReader().use { reader ->
                    return reader.readText().toInt()
                }
            } else {
                connection.errorStream?.close()
                return -1
            }
        } finally {
            // Runs on both return paths and when an exception is thrown.
            connection.disconnect()
        }
    }

    private fun unsubscribeTokenViaUrl(
        currentToken: String,
        unsubscribeUrl: String,
        serverId: String,
        fallbackServerId: String
    ) {
        val currentServerIp = PreferencesManager.getInstance().serverIp
        // The recipient's server id takes precedence, and the push domain is used only when that
        // id is empty.
        val verificationServerId = serverId.ifEmpty { fallbackServerId }
        // The request is sent only when the target server differs from the one this app is
        // currently using.
        if (currentServerIp != verificationServerId) {
            // Fire-and-forget: all exceptions, including a non-integer response, are caught inside
            // and only logged.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val unsubscribeUrlRequest =
                        buildUnsubscribeUrlRequest(currentToken, verificationServerId)

                    val result = makeUnsubscribeUrlRequest(unsubscribeUrl, unsubscribeUrlRequest)

                    AppLogger.i(TAG, "Unsubscribe token for server: $verificationServerId, send to unsubscribe url")
                    AppLogger.i(
                        TAG,
                        when (result) {
                            0 -> "Unsubscribe token url successful"
                            1 -> "Unsubscribe token url failed: invalid arguments"
                            else -> "Unsubscribe token url failed with code: $result"
                        }
                    )
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Unsubscribe token url processing failed", e)
                }
            }
        }
    }

    /**
     * Returns true when this method has already dealt with the stored token, so the caller must
     * not touch it. With an active HUAWEI service and a stored "#android2:5:abc", "#huawei" is not
     * found, so a token refresh is forced. An empty stored token with an active service also
     * forces a refresh. With no active service, a non-empty token is unsubscribed and cleared.
     */
    private fun serviceChangedUpdateToken(s: String): Boolean {
        val pushService = PushDataHandler.activePushService
        if (pushService != null) {
            val tokenPrefix = getTokenPrefix(pushService.tokenType).split(":")[0]
            if (!s.contains(tokenPrefix)) {
                AppLogger.i(TAG, "Push service changed, force update token")
                PushDataHandler.forceUpdateToken()
                return true
            }
        } else if (s.isNotEmpty()) {
            AppLogger.i(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX There is no active push service")
            val userId = getStringPref(CURRENT_USER_KEY)
            unsubscribeTokenOnServer(s, userId)
            setStringPref(TOKEN_KEY, "")
            return true
        }
        return false
    }

    /**
     * When serviceChanged is false (from login), the provider is asked to re-issue its token,
     * which comes back through saveNewToken. When it is true (from saveNewToken), the stored token
     * is registered directly.
     */
    private fun refreshTokenServer(serviceChanged: Boolean) {
        val storedToken = getStringPref(TOKEN_KEY)
        if (!serviceChangedUpdateToken(storedToken)) {
            if (storedToken.isNotEmpty()) {
                if (!serviceChanged) {
                    PushDataHandler.forceUpdateToken()
                } else {
                    // Any pending unsubscribe for a previously logged-out user is retried before
                    // the current user subscribes.
                    unsubscribeTokenPrevUser()
                    val userId = getStringPref(CURRENT_USER_KEY)
                    val result = jniManager.SetRegId(userId, storedToken, false, "aes-256-cbc")
                    AppLogger.i(
                        TAG,
                        "Token: $storedToken \nSubscribing ${if (result) "successfully for" else "failure for"} $userId"
                    )
                    if (!result) {
                        // Clearing the token makes the next saveNewToken treat the incoming token
                        // as new, without unsubscribing the failed one.
                        setStringPref(TOKEN_KEY, "")
                    }
                }
            }
        }
    }

    /**
     * Only an explicit logout without auto-login unsubscribes. The sticky event is removed
     * afterwards so later registrations do not receive it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLoggedOut(loggedOut: EventLoggedOut) {
        val lastId = loggedOut.LastId
        if (lastId.isNotEmpty() && !loggedOut.EnableAutoLogin) {
            AppLogger.i(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX Logout user $lastId")
            val token = getStringPref(TOKEN_KEY)
            unsubscribeTokenOnServer(token, lastId)
            setStringPref(CURRENT_USER_KEY, "")
            setFirebaseUserId("")
        }
        EventBus.getDefault().removeStickyEvent(loggedOut)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLoginNotify(loginNotify: EventLoginNotify) {
        // Both a fresh login and an already-logged-in state count.
        val result = loginNotify.LoginResult
        if (result == LoginCallback.LoginResult.USER_LOGGEDIN_OK ||
            result == LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN
        ) {
            AppLogger.i(TAG, "Login user, refresh token")
            val userId = loginNotify.Info.GetId()
            // Must be stored before refreshTokenServer, which reads the current user from
            // preferences.
            setStringPref(CURRENT_USER_KEY, userId)
            refreshTokenServer(false)
            setFirebaseUserId(loginNotify.Info.GetId())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceivedEncryptionKey(encrKey: EventReceivedEncryptionKey) {
        val encryptionKey = encrKey.encryptionKey
        val prefs = PreferencesManager.getInstance()

        // The secure preference is rewritten only when the key actually changed.
        if (prefs.getSecureString("encr_key", "") != encryptionKey) {
            prefs.putSecureString("encr_key", encryptionKey)
            AppLogger.i(TAG, "Encryption key updated securely")
        }
        EventBus.getDefault().removeStickyEvent(encrKey)
    }

    fun saveNewToken(type: TokenType, newToken: String) {
        // For example, GOOGLE with "abc" is stored as "#android2:5:abc".
        if (newToken.isEmpty()) return
        val prevToken = getStringPref(TOKEN_KEY)
        val token = getTokenPrefix(type) + newToken
        if (prevToken != token) {
            // A differing previous token is unsubscribed for the current user before it is
            // overwritten.
            if (prevToken.isNotEmpty()) {
                AppLogger.i(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX Push service changed token")
                val userId = getStringPref(CURRENT_USER_KEY)
                unsubscribeTokenOnServer(prevToken, userId)
            }
            AppLogger.i(TAG, "Save new token: $token")
            setStringPref(TOKEN_KEY, token)
        }
        // Runs even when the token is unchanged. When offline, registration waits for the login
        // event instead.
        if (FSM.GetVOMState() == VOMState.v_online) refreshTokenServer(true)
    }

    fun unsubscribeTokenPrevUser() {
        val prevUser = getStringPref(OFFLINE_LOGOUT_USER_KEY)
        if (prevUser.isNotEmpty()) {
            val currentUser = getStringPref(CURRENT_USER_KEY)
            // If the same user logged back in, the marker is just cleared, since that user is
            // about to be subscribed again.
            if (prevUser != currentUser) {
                AppLogger.i(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX After offline logout user $prevUser")
                unsubscribeTokenOnServer(getStringPref(TOKEN_KEY), prevUser)
            } else {
                setStringPref(OFFLINE_LOGOUT_USER_KEY, "")
            }
        }
    }

    /**
     * ur looks up push payload values by key. The user is unsubscribed through SetRegId first, and
     * the URL request is then sent only when a URL and some server id are present.
     */
    fun unsubscribeTokenViaPush(ur: (String) -> String) {
        val token = getStringPref(TOKEN_KEY)
        val unsubscribeUrl = ur("unsubscribe")
        var userId = ur("recipient_call_id")
        val pushServerId = ur("domain")
        if (token.isNotEmpty()) {
            val tempUserId = userId
            if (tempUserId.isNotEmpty()) {
                AppLogger.i(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX Push expired user $tempUserId")
                unsubscribeTokenOnServer(token, tempUserId)

                // For "id@host", the part after '@' ("host") becomes the server id for the URL
                // request. Without an '@', the whole id is used.
                val indexOfAt = tempUserId.indexOf('@')
                if (indexOfAt != -1) {
                    userId = tempUserId.substring(indexOfAt + 1)
                }
            }
            if (unsubscribeUrl.isNotEmpty() && (userId.isNotEmpty() || pushServerId.isNotEmpty())) {
                unsubscribeTokenViaUrl(token, unsubscribeUrl, userId, pushServerId)
            }
        }
    }
}
