/*
 * Supplies push tokens and push availability from the RuStore push client behind the
 * PushTokenHelper interface, as one shared instance from getInstance. init starts the client once,
 * and isAvailable calls init itself before checking, then caches a positive result in
 * currentAvailable. Token and availability results arrive asynchronously through task listeners,
 * so callers receive answers through the Consumer they pass rather than a return value.
 */
package com.prilavel.service.rustore

import android.app.Application
import android.content.Context
import com.prilavel.notifications.push.PushTokenHelper
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import java.util.function.Consumer
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.pushclient.RuStorePushClient
import ru.rustore.sdk.pushclient.common.logger.DefaultLogger

class RustoreTokenHelper private constructor() : PushTokenHelper {

    private val context: Context = VCEngine.appInfo().appCtx
    /**
     * Set only by the availability check's listeners; a true value skips every later check.
     */
    private var currentAvailable = false

    override fun init() {
        // This guard stops repeated init calls from initialising the client a second time.
        if (!RuStorePushClient.isInitialized()) {
            val application = context.applicationContext as Application
            RuStorePushClient.init(application, RUSTORE_PROJECT_ID, DefaultLogger(null))
        }
    }

    override fun getUpdatedToken(listener: Consumer<String>?) {
        val task = RuStorePushClient.getToken()
        // A null listener still triggers the request; on failure the error is only logged and the
        // listener is never called.
        task.addOnSuccessListener { token -> listener?.accept(token) }
        task.addOnFailureListener { e -> AppLogger.i(TAG, "Fetching RuStore registration token failed", e) }
    }

    override fun isAvailable(successListener: Consumer<Boolean>) {
        // Once a positive result is stored, later calls report it to successListener directly;
        // only an unavailable state triggers a new check.
        if (!currentAvailable) {
            // Makes sure the client is initialised before the availability check runs.
            init()
            val task = RuStorePushClient.checkPushAvailability()
            task.addOnSuccessListener { result ->
                currentAvailable = result is FeatureAvailabilityResult.Available
                successListener.accept(currentAvailable)
                AppLogger.d(TAG, "RuStore push availability check result: $currentAvailable")
            }
            // A failed check counts as unavailable, so the next isAvailable call checks again.
            task.addOnFailureListener { e ->
                currentAvailable = false
                successListener.accept(false)
                AppLogger.e(TAG, "RuStore push availability check failed", e)
            }
        } else {
            successListener.accept(true)
        }
    }

    companion object {
        private const val TAG = "RustoreTokenHelper"
        private const val RUSTORE_PROJECT_ID = "YOUR_RUSTORE_PROJECT_ID"

        private var INSTANCE: RustoreTokenHelper? = null

        @JvmStatic
        fun getInstance(): RustoreTokenHelper {
            if (INSTANCE == null) {
                INSTANCE = RustoreTokenHelper()
            }
            return INSTANCE!!
        }
    }
}
