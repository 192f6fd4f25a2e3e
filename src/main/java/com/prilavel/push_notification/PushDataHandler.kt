/*
 * Filters, decodes and dispatches incoming push payloads, and tracks which push service is active.
 * A payload enters through onMessageReceived and is dropped if it is null, if notifications are
 * disallowed, or if its token type differs from the active service. Otherwise it is copied into
 * the shared pushData map, decrypted and image-decoded, and checked for recipient and blocked
 * sender. It may then trigger a delivery report before handlePushNotification receives it, with
 * getDataField as the field reader. Service lookups and token refreshes run as main-dispatcher
 * coroutines serialized by one mutex, so activeService is filled in asynchronously and can still
 * be null when a push arrives.
 */
package com.prilavel.push_notification

import android.app.NotificationManager
import android.content.Context.NOTIFICATION_SERVICE
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.prilavel.push_notification.token.IServiceHelper
import com.prilavel.push_notification.token.PushTokenController
import com.prilavel.push_notification.token.TokenType
import com.prilavel.push_notification.util.decodeBase64ImageUri
import com.prilavel.push_notification.util.findActiveService
import com.prilavel.push_notification.util.getServiceByTokenType
import com.prilavel.push_notification.util.handlePushDataDecryption
import com.prilavel.push_notification.util.sendReportIfNeeded
import com.vc.data.preference.PreferencesManager
import com.vc.notification.factory.getAppContext
import com.vc.notification.factory.getNotificationHandler
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object PushDataHandler {

    private const val TAG = "PushDataHandler"

    /**
     * Holds the payload being processed; onMessageReceived replaces it on each call and every
     * helper reads it through getDataField, so helpers give meaningful results only after that
     * replacement.
     */
    private var pushData: MutableMap<String, String> = mutableMapOf()

    private val handlerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Serializes service lookups and token refreshes so their callbacks write activeService one at
     * a time.
     */
    private val mutex = Mutex()

    /**
     * Null until the first asynchronous lookup finishes; pushServiceCorrect falls back to a lookup
     * by token type in that window.
     */
    private var activeService: IServiceHelper? = null
    private val tokenController = PushTokenController
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(getAppContext())

    init {
        updateActivePushService()
    }

    val activePushService: IServiceHelper? get() = activeService

    fun updateActivePushService() {
        getCurrentPushService { service ->
            activeService = service
        }
    }

    /**
     * Does nothing when no service is active yet or the service returns a null token; otherwise
     * the token goes through the same onNewToken path as other callers.
     */
    fun forceUpdateToken() {
        handlerScope.launch {
            mutex.withLock {
                val service = activeService ?: return@launch
                val token = service.getUpdatedToken() ?: return@launch
                onNewToken(service.tokenType, token)
            }
        }
    }

    fun onMessageReceived(tokenType: TokenType, pushData: Map<String, String>?) {
        val isPushEmpty = pushData == null
        val isNotificationsDisabled = !getNotificationHandler().notificationAllowed()
        val isPushServiceIncorrect = !pushServiceCorrect(tokenType)

        val shouldIgnorePush = isPushEmpty || isNotificationsDisabled || isPushServiceIncorrect
        if (shouldIgnorePush) {
            AppLogger.i(
                TAG,
                "Push is cancelled. Reason for cancellation:, " +
                        "push is empty: ${pushData == null}, " +
                        "notifications not allowed: $isNotificationsDisabled, " +
                        "active push service is incorrect: $isPushServiceIncorrect"
            )
            return
        }

        // The incoming map is copied, so decoding below can write into pushData without touching
        // the caller's map.
        this.pushData = pushData?.toMutableMap() ?: mutableMapOf()
        decodePushData()

        if (shouldRejectPush()) {
            return
        }

        sendReport()
        AppLogger.i(
            TAG,
            "Push service type: ${activeService?.tokenType}, " +
                    "Android DND status: ${getDndStatus()}" +
                    ", Push data values: ${getPushDataValues()}"
        )
        handlePushNotification { key ->
            getDataField(key)
        }
    }

    /**
     * The lookup runs asynchronously, so the token is saved later, and only when its type matches
     * the service found; a token of any other type is dropped.
     */
    fun onNewToken(tokenType: TokenType, token: String) {
        getCurrentPushService { newService ->
            activeService = newService
            val isValidPushService = pushServiceCorrect(tokenType)
            if (isValidPushService) {
                tokenController.saveNewToken(tokenType, token)
            }
        }
    }

    private fun getDndStatus(): String {
        val notificationManager =
            getAppContext().getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // The labels carry the framework's constant value for each interruption filter; anything
        // else, including INTERRUPTION_FILTER_UNKNOWN, is reported as unknown(0).
        return when (notificationManager.currentInterruptionFilter) {
            NotificationManager.INTERRUPTION_FILTER_ALL -> {
                "all(1)"
            }

            NotificationManager.INTERRUPTION_FILTER_PRIORITY -> {
                "priority(2)"
            }

            NotificationManager.INTERRUPTION_FILTER_NONE -> {
                "none(3)"
            }

            NotificationManager.INTERRUPTION_FILTER_ALARMS -> {
                "alarms(4)"
            }

            else -> {
                "unknown(0)"
            }
        }
    }

    private fun getPushDataValues(): StringBuilder {
        return StringBuilder().apply {
            pushData.keys
                .filter { key ->
                    key != "message_text"
                }.forEach { key ->
                    append("\n").append(key).append(": ").append(pushData[key])
                }
        }
    }

    private fun blockUnknownUserMessage(): Boolean {
        // Only msg_v2 pushes can be blocked, when the block-unknown preference is on and
        // sender_call_id is not among saved contacts; a missing sender id reads as an empty string
        // and is checked the same way.
        return if (getDataField("event_type") == "msg_v2") {
            val senderId = getDataField("sender_call_id")
            val preferencesManager = PreferencesManager.getInstance()

            val shouldBlockMessage =
                preferencesManager.isBlockUnknownSourceMsg && !preferencesManager.savedContacts.contains(
                    senderId
                )
            shouldBlockMessage
        } else false
    }

    private fun decodePushData() {
        // Decryption gets the map and the field reader first, so the image preview is read only
        // after that step has run.
        handlePushDataDecryption(
            pushData
        ) { key ->
            getDataField(
                key
            )
        }
        val imageUri = decodeBase64ImageUri(
            getDataField(
                "message_image_preview"
            )
        )
        imageUri?.let { uri ->
            pushData["message_image_preview"] = uri.toString()
        }
    }

    private fun matchesUser(
        loggedUserId: String,
        expectedCallId: String,
        expectedDomain: String
    ): Boolean {
        // Matches on the exact call id or on the text after the first '@'; for example "bob@host"
        // splits into ["bob", "host"], so domain "host" matches even if recipient_call_id differs,
        // while an id without '@' can only match exactly.
        return loggedUserId == expectedCallId || expectedDomain == loggedUserId.split("@")
            .getOrNull(1)
    }

    private fun recipientCorrect(): Boolean {
        val serverId = getDataField("domain")
        val recipientId = getDataField("recipient_call_id")
        val autologinUserId = sharedPreferences.getString(
            "current_user_id", ""
        ) ?: ""

        AppLogger.i(
            TAG,
            "Start checking recipient is correct, " +
                    "verifiable data: " +
                    "serverId($serverId), " +
                    "recipientId($recipientId), " +
                    "currentUserId($autologinUserId)"
        )

        // A push naming neither a domain nor a recipient is accepted for any user, even when no
        // user id is stored.
        if (serverId.isEmpty() && recipientId.isEmpty()) return true
        val matches = matchesUser(autologinUserId, recipientId, serverId)
        if (!matches) {
            AppLogger.i(
                TAG,
                "Push user is not current, because recipientId($recipientId) " +
                        "or serverId($serverId) do not match autologinUserId($autologinUserId)"
            )
        }
        return matches
    }

    private fun supportedEvent(): Boolean {
        return when (getDataField("event_type")) {
            "msg_v2", "conf_invite", "call" -> true
            else -> false
        }
    }

    private fun sendReport() {
        val attr = getDataField("delivery-report-uri")
        // Reports go out only for message and call events that carry a delivery-report-uri; delete
        // and read events never send one.
        if (attr.isNotEmpty()) {
            if (supportedEvent()) sendReportIfNeeded(attr)
        }
    }

    /**
     * The callback runs inside the mutex on the main dispatcher after launch returns, so callers
     * must not expect the result synchronously.
     */
    fun getCurrentPushService(callback: (IServiceHelper?) -> Unit) {
        handlerScope.launch {
            mutex.withLock {
                callback.invoke(findActiveService())
            }
        }
    }

    // The placeholders "null" and "-" count as missing values, except for the message text.
    private fun getDataField(key: String): String {
        // A key absent from the map also yields an empty string, which is why callers test isEmpty
        // rather than null.
        return pushData[key].let { value ->
            if (key == "message_text" || value != "null" && value != "-") {
                return@let value
            }
            null
        } ?: ""
    }

    private fun pushServiceCorrect(tokenType: TokenType): Boolean {
        val isSupportedService =
            (activeService ?: getServiceByTokenType(tokenType))?.tokenType == tokenType
        return isSupportedService
    }

    private fun shouldRejectPush(): Boolean {
        // Only supported events trigger unsubscribing; a delete or read push for another user is
        // neither rejected nor unsubscribed here.
        val shouldReject = !recipientCorrect() && supportedEvent()
        if (shouldReject) {
            AppLogger.i(TAG, "Rejecting push: recipient incorrect, unsubscribing via push")
            tokenController.unsubscribeTokenViaPush { key ->
                getDataField(key)
            }
        }

        // This check runs even after an unsubscribe above, and a blocked sender rejects the push
        // whatever the recipient check returned.
        if (blockUnknownUserMessage()) {
            AppLogger.i(TAG, "Rejecting push: sender message user is unknown")
            return true
        }

        return shouldReject
    }
}
