package com.prilavel.service.rustore

import android.app.Application
import android.content.Context
import com.prilavel.notifications.push.PushTokenHelper
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import java.util.function.Consumer

/**
 * Single shared instance; getInstance() is the only way to obtain it.
 */
class RustoreTokenHelper private constructor() : PushTokenHelper {

    private val context: Context = VCEngine.appInfo().appCtx
    private var currentAvailable = false

    override fun init() {
        // Initialise the push client only once; repeated isAvailable calls reach this guard.
        if (!x9.a_2.d()) {
            val application = context.applicationContext as Application
            x9.a_2.c(application, RUSTORE_PROJECT_ID, C9.a_2(null))
        }
    }

    override fun getUpdatedToken(listener: Consumer<String>?) {
        val task = x9.a_2.b()
        // Both callbacks are optional; a null listener silently drops the token, and failures are
        // only logged.
        task.i { token -> listener?.accept(token) }
        task.h { e -> AppLogger.i(TAG, "Fetching RuStore registration token failed", e) }
    }

    override fun isAvailable(successListener: Consumer<Boolean>) {
        // Once a positive result is stored, later calls return without invoking successListener at
        // all; only an unavailable state triggers a new check.
        if (!currentAvailable) {
            init()
            val task = x9.a_2.a()
            task.i { result ->
                currentAvailable = result is t9.a_2.a_3
                successListener.accept(currentAvailable)
                AppLogger.d(TAG, "RuStore push availability check result: $currentAvailable")
            }
            task.h { e ->
                currentAvailable = false
                successListener.accept(false)
                AppLogger.e(TAG, "RuStore push availability check failed", e)
            }
        }
    }

    companion object {
        private const val TAG = "RustoreTokenHelper"
        private const val RUSTORE_PROJECT_ID = "YOUR_RUSTORE_PROJECT_ID"

        /**
         * Not synchronized, so creation assumes calls come from one thread.
         */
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
