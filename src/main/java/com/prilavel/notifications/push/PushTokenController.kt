/*
 * Keeps the push token, the current user id and a pending-unsubscribe user id in the default
 * shared preferences, and registers or unregisters the token with the server through
 * jniManager.SetRegId. The stored token carries a service and version prefix from getTokenPrefix,
 * so a change of push service or prefix version is found by substring checks. Main-thread event
 * bus subscriptions drive it: a successful login stores the user id and refreshes the token, and a
 * logout without auto-login unsubscribes. A failed unsubscribe is recorded and retried by
 * unsubscribeTokenPrevUser before the next subscribe.
 */
package com.prilavel.notifications.push

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class PushTokenController private constructor() {

    companion object {
        private const val TAG = "PushTokenController"
        private const val UNSUBSCRIBE_CAUSE_LOG_PREFIX = "Force unsubscribe, cause:"
        private const val ENCRYPTION_KEY_TYPE = "aes-256-cbc"

        @Volatile private var instance: PushTokenController? = null
        fun getInstance(): PushTokenController {
            // Double-checked locking with @Volatile creates a single instance, so only one object
            // registers on the event bus in init.
            return instance ?: synchronized(this) { instance ?: PushTokenController().also { instance = it } }
        }
    }

    private val sharedPreferences: SharedPreferences

    init {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().appCtx)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoggedOut(event: EventLoggedOut) {
        val userId: String = event.LastId
        // Unsubscribes only when the id is non-empty and auto-login is off, then clears the
        // current user so later subscribes do not reuse the old id.
        if (userId.isNotEmpty() && !event.EnableAutoLogin) {
            AppLogger.i(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX Logout user $userId")
            unsubscribeTokenOnServer(getStringPref("refreshed_token"), userId)
            setStringPref("current_user_id", "")
        }
    }

    /**
     * Being sticky, a login posted before this instance registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventLoginNotify(event: EventLoginNotify) {
        val result = event.LoginResult
        if (result != LoginCallback.LoginResult.USER_LOGGEDIN_OK &&
            result != LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN) return

        val userId = event.Info.GetId()
        setStringPref("current_user_id", userId)
        // The non-immediate refresh fetches an updated token and lets saveNewToken subscribe it
        // when online.
        refreshTokenServer(false)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventReceivedEncryptionKey(event: EventReceivedEncryptionKey) {
        val newKey = event.encryptionKey
        if (getStringPref("encr_key") != newKey) {
            setStringPref("encr_key", newKey)
            AppLogger.i(TAG, "Encryption key updated")
        }
        // Removing the sticky event stops it from being delivered again to later subscribers.
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun unsubscribeTokenOnServer(token: String, userId: String) {
        // The true flag with an empty key type is the unsubscribe form of SetRegId; on failure the
        // user id is kept for a retry, and only one pending id is held, so a later failure
        // overwrites it.
        val success = jniManager.SetRegId(userId, token, true, "")
        val resultText = if (success) "successfully for" else "failure for"
        AppLogger.i(TAG, "Token: $token \nUnsubscribing $resultText $userId")

        if (!success) {
            setStringPref("unsubscribe_offline_logout_user_id", userId)
            return
        }
        setStringPref("unsubscribe_offline_logout_user_id", "")
    }

    fun saveNewToken(pushService: PushService, token: String) {
        val currentToken = getStringPref("refreshed_token")
        // E.g. GOOGLE with token "abc" gives "#android2:5:abc".
        val tokenPref = getTokenPrefix(pushService) + token

        // A differing stored token is first unsubscribed under the current user; an identical one
        // skips both steps.
        if (currentToken != tokenPref) {
            if (currentToken.isNotEmpty()) {
                AppLogger.i(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX Push service changed token")
                unsubscribeTokenOnServer(currentToken, getStringPref("current_user_id"))
            }
            AppLogger.d(TAG, "Save new token: $tokenPref")
            setStringPref("refreshed_token", tokenPref)
        }

        // Subscribing needs the online state; otherwise the token is only stored until the next
        // login refresh.
        if (FSM.GetVOMState() == VOMState.v_online) {
            refreshTokenServer(true)
        }
    }

    fun unsubscribeTokenViaPush(getDataField: (String) -> String) {
        val refreshedToken = getStringPref("refreshed_token")

        val urlUnsubscribeToken = getDataField("unsubscribe")
        val recipientCallId = getDataField("recipient_call_id")
        val domainName = getDataField("domain")

        var userDomainName = ""
        // With no stored token there is nothing to unsubscribe, so the whole push is ignored.
        if (refreshedToken.isNotEmpty()) {
            if (recipientCallId.isNotEmpty()) {
                AppLogger.i(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX Push expired user $recipientCallId")
                unsubscribeTokenOnServer(refreshedToken, recipientCallId)

                // substringAfter falls back to the whole string when '@' is missing: "u@srv" gives
                // "srv", "u" gives "u".
                userDomainName = recipientCallId.substringAfter('@', recipientCallId)
            }

            if (urlUnsubscribeToken.isNotEmpty() && (userDomainName.isNotEmpty() || domainName.isNotEmpty())) {
                unsubscribeTokenViaUrl(refreshedToken, urlUnsubscribeToken, userDomainName, domainName)
            }
        }
    }

    fun tokenIsSaved(token: String): Boolean {
        val savedToken = getStringPref("refreshed_token")
        // A substring match, so a raw token without its prefix still matches the stored prefixed
        // value.
        return (savedToken.isNotEmpty() && savedToken.contains(token))
    }

    fun unsubscribeTokenPrevUser() {
        val userId = getStringPref("unsubscribe_offline_logout_user_id")
        if (userId.isNotEmpty()) {
            // If the pending id is the user now logged in, the retry is dropped and the record
            // cleared instead of unsubscribing them.
            if (userId != getStringPref("current_user_id")) {
                AppLogger.d(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX After offline logout user $userId")
                unsubscribeTokenOnServer(getStringPref("refreshed_token"), userId)
            } else {
                setStringPref("unsubscribe_offline_logout_user_id", "")
            }
        }
    }

    private fun getStringPref(key: String): String {
        // Missing keys read as an empty string, which callers treat as "not set".
        return sharedPreferences.getString(key, "").toString()
    }

    private fun setStringPref(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        // apply updates the in-memory values at once and writes to disk asynchronously, so an
        // immediate getStringPref sees the new value.
        editor.apply()
    }

    private fun buildUnsubscribeUrlRequest(tokenUnsubscribe: String, server: String): JSONObject {
        val requestBody = JSONObject()
        // Body shape: {"server_name": server, "tokens": [token]}.
        requestBody.put("server_name", server)

        val tokensArray = JSONArray()
        tokensArray.put(tokenUnsubscribe)

        requestBody.put("tokens", tokensArray)
        return requestBody
    }

    private fun makeUnsubscribeUrlRequest(url: String, body: JSONObject): Int {
        val urlConn = URL(url)
        val connection = urlConn.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json")
            connection.doOutput = true
            connection.outputStream.use { os ->
                val input = body.toString().toByteArray()
                os.write(input)
            }

            return if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                // A 200 body is parsed as an integer, and a non-numeric body throws
                // NumberFormatException to the caller's catch; any other status returns -1, and
                // the connection is always disconnected in finally.
                connection.inputStream.bufferedReader().use { it.readText().toInt() }
            } else {
                connection.errorStream?.close()
                -1 // unsuccessful response
            }
        } finally {
            connection.disconnect()
        }
    }

    private fun unsubscribeTokenViaUrl(currentToken: String, reqURL: String,
                                       nameOfServer: String, domainServer: String) {
        val appCtx = VCEngine.appInfo().appCtx
        val prefManager = PreferencesManager(appCtx)

        // A server name taken from the recipient id wins over the push's domain field.
        val defaultVerificationServerID = nameOfServer.ifEmpty { domainServer }

        // No request is made when the chosen server equals the configured server address.
        if (prefManager.getServerIp() != defaultVerificationServerID) {
            // A fresh IO scope is made per call and never cancelled; every exception inside is
            // caught and logged.
            val job = CoroutineScope(Dispatchers.IO)
            job.launch {
                try {
                    val body = buildUnsubscribeUrlRequest(currentToken, defaultVerificationServerID)

                    val result = makeUnsubscribeUrlRequest(reqURL, body)
                    AppLogger.i(TAG, "Unsubscribe token for server: $defaultVerificationServerID, send to unsubscribe url")

                    // The server's reply codes: 0 means success, 1 means invalid arguments, and
                    // any other value (including -1 for a non-200 status) is logged as a failure
                    // code.
                    when (result) {
                        0 -> {
                            AppLogger.i(TAG, "Unsubscribe token url successful")
                        }
                        1 -> {
                            AppLogger.i(TAG, "Unsubscribe token url failed: invalid arguments")
                        }
                        else -> {
                            AppLogger.i(TAG, "Unsubscribe token url failed with code: $result")
                        }
                    }
                } catch (ex: Exception) {
                    AppLogger.e(TAG, "Unsubscribe token url processing failed", ex)
                }
            }
        }
    }

    private fun refreshTokenServer(immediate: Boolean) {
        val currentToken = getStringPref("refreshed_token")
        val pushService = PushHandler.getInstance().availablePushService

        // Continues only when the service check did not already handle the token and a token is
        // stored.
        if (!serviceChangedUpdateToken(currentToken, pushService) && currentToken.isNotEmpty()) {
            if (!immediate) {
                // Fetches a fresh token, upgrades its prefix version, and saves it; saveNewToken
                // then calls back here with immediate set to true if online.
                pushService?.tokenHelper?.getUpdatedToken { updatedToken ->
                    saveNewToken(pushService, createTokenNewPref(updatedToken))
                }
            } else {
                // A pending unsubscribe for a previous user is retried before subscribing the
                // current one.
                unsubscribeTokenPrevUser()
                val success = jniManager.SetRegId(getStringPref("current_user_id"), currentToken,
                    false, ENCRYPTION_KEY_TYPE)
                val resultText = if (success) "successfully for" else "failure for"
                AppLogger.i(TAG, "Token: $currentToken \nSubscribing $resultText " +
                        getStringPref("current_user_id"))

                if (!success) {
                    // Clearing the token makes the next saveNewToken treat any token as new and
                    // store it without unsubscribing.
                    setStringPref("refreshed_token", "")
                }
            }
        }
    }

    private fun serviceChangedUpdateToken(token: String, service: PushService?): Boolean {
        // Returns true when it has handled the token itself (cleared it or requested a new one),
        // telling the caller to skip its own refresh.
        if (service == null) {
            if (token.isNotEmpty()) {
                AppLogger.i(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX There is no active push service")
                unsubscribeTokenOnServer(token, getStringPref("current_user_id"))
                setStringPref("refreshed_token", "")
                return true
            }
            return false
        }
        // E.g. "#android2:5:" gives "#android2"; a stored token lacking that marker means the
        // service changed.
        val pushService = getTokenPrefix(service).split(":")[0]
        if (!token.contains(pushService)) {
            AppLogger.i(TAG, "Push service changed, force save new token")
            service.tokenHelper.getUpdatedToken { updatedToken ->
                saveNewToken(service, updatedToken)
            }
            return true
        }
        return false
    }

    private fun createTokenNewPref(token: String): String {
        var oldTokenPrefixes: Array<String> = emptyArray()
        var currentTokenPrefix = ""

        // The family is picked by its marker; e.g. "#huawei:1:xyz" contains "#huawei", matches
        // "#huawei:1:" and lacks "#huawei:2:", so the old token is unsubscribed and
        // "#huawei:2:xyz" is returned.
        if (token.contains("#android2:5:".split(":")[0])) {
            oldTokenPrefixes = arrayOf("#android2:4:", "#android2:3:")
            currentTokenPrefix = "#android2:5:"
        } else if (token.contains("#huawei:2:".split(":")[0])) {
            // "#huawei:1:" is checked before "#huawei:" because the bare prefix also matches every
            // versioned token.
            oldTokenPrefixes = arrayOf("#huawei:1:", "#huawei:")
            currentTokenPrefix = "#huawei:2:"
        } else if (token.contains("#rustore:2:".split(":")[0])) {
            oldTokenPrefixes = arrayOf("#rustore:1:")
            currentTokenPrefix = "#rustore:2:"
        }

        for (oldPrefix in oldTokenPrefixes) {
            if (token.contains(oldPrefix) && !token.contains(currentTokenPrefix)) {
                AppLogger.i(TAG, "$UNSUBSCRIBE_CAUSE_LOG_PREFIX Token version updated")
                unsubscribeTokenOnServer(token, getStringPref("current_user_id"))

                val startIndex = token.indexOf(oldPrefix)
                val endIndex = startIndex + oldPrefix.length

                // contains already proved the prefix is present, so only the first occurrence is
                // replaced and the loop stops.
                if (startIndex >= 0) {
                    return token.replaceRange(startIndex, endIndex, currentTokenPrefix)
                }
                break
            }
        }
        // Tokens with no known marker, or already on the current prefix, come back unchanged.
        return token
    }

    private fun getTokenPrefix(service: PushService): String {
        return when (service) {
            PushService.GOOGLE -> "#android2:5:"
            PushService.HUAWEI -> "#huawei:2:"
            PushService.RUSTORE -> "#rustore:2:"
        }
    }

    private val jniManager: JniMethodConvention
        get() = VCEngine.getManagers().appLogic.jniManager
}
