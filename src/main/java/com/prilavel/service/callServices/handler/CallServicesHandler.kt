/*
 * Keeps the call services in step with two inputs. A coroutine combines the session state with the
 * invite list and hands each pair to updateServices, and the EventBus event starts the ongoing
 * services directly. The incoming and microphone services go through
 * CallBackgroundServicesHandler, which drops repeated starts and stops. CallService is guarded
 * here by callServiceActive instead. The collector and the subscription are set up when the object
 * is first accessed, so nothing is followed before then.
 */
package com.prilavel.service.callServices.handler

import android.content.Intent
import androidx.core.content.ContextCompat
import com.prilavel.service.callBackgroundServices.CallBackgroundServicesHandler
import com.prilavel.service.callBackgroundServices.IncomingCallService
import com.prilavel.service.callBackgroundServices.IncomingTvCallService
import com.prilavel.service.callBackgroundServices.MicrophoneService
import com.prilavel.service.callServices.CallService
import com.vc.events.call.EventForceCallServices
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.SessionState
import com.vc.notification.factory.getAppContext
import com.vc.utils.ConfigurationHelper
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps the call services in step with the call: the incoming call service while an invitation
 * rings, the call service and the microphone service while a call is ongoing, none when idle.
 */
object CallServicesHandler {
    private const val TAG = "CallServicesHandler"

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Set while CallService has been asked to run, so repeated start or stop requests send one
     * intent each way. It returns to false when the start throws, so a later state can try again.
     */
    private val callServiceActive = AtomicBoolean(false)

    init {
        EventBus.getDefault().register(this)
        coroutineScope.launch {
            // combine emits once both flows have a value and then on a change of either. An invite
            // that arrives without a state change still reaches updateServices.
            combine(SessionManager.getSessionState(), SessionManager.getInviteList()) { state, invites ->
                state to invites.isNotEmpty()
            }.collect { (state, hasInvite) -> updateServices(state, hasInvite) }
        }
    }

    /** A started call (incoming accepted or outgoing) starts the ongoing services at once. */
    @Subscribe
    fun onEventForceCallServices(event: EventForceCallServices) {
        AppLogger.i(TAG, "Force call services, incoming: ${event.incomingCall}, audio: ${event.audioCall}")
        startOngoingServices()
    }

    private fun updateServices(state: SessionState, hasInvite: Boolean) {
        AppLogger.i(TAG, "Session state: $state, invitation ringing: $hasInvite")
        val incomingService = incomingServiceClass()
        // Either a pending invite or the Invited state keeps the incoming service running. For
        // example, Active with one pending invite starts it alongside the ongoing services.
        if (hasInvite || state is SessionState.Invited) {
            CallBackgroundServicesHandler.startService(incomingService, CallBackgroundServicesHandler.INCOMING_SERVICE_TYPE)
        } else {
            CallBackgroundServicesHandler.stopService(incomingService, CallBackgroundServicesHandler.INCOMING_SERVICE_TYPE)
        }
        when (state) {
            // Any other state, Invited included, stops CallService and the microphone service.
            SessionState.Connection, SessionState.Created, SessionState.Ringing, SessionState.Active ->
                startOngoingServices()
            else -> stopOngoingServices()
        }
    }

    private fun incomingServiceClass(): Class<out IncomingCallService> =
        if (ConfigurationHelper.isAndroidTvMode()) IncomingTvCallService::class.java else IncomingCallService::class.java

    private fun startOngoingServices() {
        // Only one caller can flip false to true, so the event and the state collector racing each
        // other send a single start intent.
        if (callServiceActive.compareAndSet(false, true)) {
            try {
                ContextCompat.startForegroundService(getAppContext(), Intent(getAppContext(), CallService::class.java))
            } catch (e: Exception) {
                callServiceActive.set(false)
                AppLogger.e(TAG, "Failed to start call service: ${e.message}", e)
            }
        }
        CallBackgroundServicesHandler.startService(MicrophoneService::class.java, CallBackgroundServicesHandler.MICROPHONE_SERVICE_TYPE)
    }

    private fun stopOngoingServices() {
        if (callServiceActive.compareAndSet(true, false)) {
            getAppContext().stopService(Intent(getAppContext(), CallService::class.java))
        }
        CallBackgroundServicesHandler.stopService(MicrophoneService::class.java, CallBackgroundServicesHandler.MICROPHONE_SERVICE_TYPE)
    }
}
