package com.prilavel.service.callBackgroundServices

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.content.ContextCompat
import com.vc.notification.factory.getAppContext
import com.vc.utils.log.AppLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * Starts and stops the call background services and remembers which service types the call still
 * needs, so a service that starts after its stop was asked can stop itself.
 */
object CallBackgroundServicesHandler {
    private const val TAG = "CallBackgroundServicesHandler"

    val INCOMING_SERVICE_TYPE = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
    } else 0
    val MICROPHONE_SERVICE_TYPE = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
    } else 0

    private val neededServiceTypes: MutableSet<Pair<Int, Class<out Service>>> = ConcurrentHashMap.newKeySet()

    fun serviceNeedStopped(serviceType: Int): Boolean = neededServiceTypes.none { it.first == serviceType }

    /** Starts the service unless its type is already needed (running or starting). */
    fun startService(serviceClass: Class<out Service>, serviceType: Int) {
        if (!neededServiceTypes.add(serviceType to serviceClass)) return
        try {
            ContextCompat.startForegroundService(getAppContext(), Intent(getAppContext(), serviceClass))
            AppLogger.i(TAG, "Starting service: ${serviceClass.simpleName}")
        } catch (e: Exception) {
            // Forgotten again, so the next call state may try to start it once more.
            neededServiceTypes.remove(serviceType to serviceClass)
            AppLogger.e(TAG, "Failed to start ${serviceClass.simpleName}: ${e.message}", e)
        }
    }

    fun stopService(serviceClass: Class<out Service>, serviceType: Int) {
        if (!neededServiceTypes.remove(serviceType to serviceClass)) return
        try {
            getAppContext().stopService(Intent(getAppContext(), serviceClass))
            AppLogger.i(TAG, "Stopping service: ${serviceClass.simpleName}")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to stop ${serviceClass.simpleName}: ${e.message}", e)
        }
    }
}
