/*
 * Gathers session-manager helpers: getters that look up engine managers on each read, a
 * main-thread coroutine scope and a self-expiring p2pToConference flag. It also holds a
 * conference-prefix trimmer and two suspend functions that turn an EventBus event into a coroutine
 * result. Both functions register a temporary subscriber, run the request, take the first event of
 * the wanted class and then unregister.
 */
package com.vc.model.session_manager

import android.content.Context
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.interfaces.AppGuiCompatibilityHelper
import com.vc.interfaces.IContactsManager
import com.vc.interfaces.IPreferenceHolder
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.coroutines.resume
import kotlin.reflect.KClass

internal object SessionManagerUtil {

    /**
     * These are Duration values, while getEvent and waitForEvent take Long milliseconds, so a
     * conversion such as inWholeMilliseconds is needed between them.
     */
    val INCOMING_CALL_TIMEOUT = 60.seconds
    val OUTCOMING_CALL_TIMEOUT = 100.seconds
    /**
     * SupervisorJob stops one failed launch from cancelling the scope's other jobs. Because the
     * scope is a var, replacing it does not cancel jobs already launched on the old scope.
     */
    var commandScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var p2pToConferenceTimeoutJob: Job? = null
    val contactsManager: IContactsManager
        get() = VCEngine.getManagers().data.contactsManager
    val videoManager: VideoDeviceManager
        get() = VideoDeviceManager.Instance()
    val audioManager: PrilavelAudioManager
        get() = PrilavelAudioManager
    val preferences: IPreferenceHolder
        get() = VCEngine.getManagers().data.preferenceHolder
    val guiHelper: AppGuiCompatibilityHelper
        get() = VCEngine.appInfo().guiHelper
    val appContext: Context
        get() = VCEngine.appInfo().appCtx
    val jniManager: JniMethodConvention
        get() = VCEngine.getManagers().appLogic.jniManager

    val isTV: Boolean get() = ConfigurationHelper.isAndroidTvMode()

    /**
     * Setting true starts a 5-second job that writes the backing field to false directly,
     * bypassing this setter; any later set cancels the pending job first. Example: true at 0 s and
     * true again at 3 s resets the flag at 8 s.
     */
    @Volatile
    var p2pToConference = false
        set(value) {
            field = value
            p2pToConferenceTimeoutJob?.cancel()
            p2pToConferenceTimeoutJob = if (value) {
                // The flag drops back by itself after a short timeout
                commandScope.launch {
                    delay(5.seconds)
                    field = false
                }
            } else {
                null
            }
        }

    /**
     * Strips a three-character \c\ or /c/ prefix, so "/c/room1" becomes "room1". Null, empty or
     * unprefixed input is returned unchanged.
     */
    fun cutConfPrefix(input: String?): String? =
        if (input.isNullOrEmpty() || (!input.startsWith("\\c\\") && !input.startsWith("/c/"))) {
            input
        } else {
            input.substring(3)
        }
}

/**
 * Runs [request] and suspends until an event of [eventClass] is posted on the EventBus.
 * Returns null if no such event arrives within [t] milliseconds.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T : Any> getEvent(eventClass: KClass<T>, t: Long, request: () -> Unit): T? {
    return try {
        withTimeout(t) {
            suspendCancellableCoroutine { cont ->
                val subscriber = object {
                    @Subscribe
                    fun onEvent(event: Any) {
                        if (!eventClass.isInstance(event)) {
                            return
                        }
                        // Unregistering before resume keeps a second matching event from resuming
                        // the continuation twice.
                        EventBus.getDefault().unregister(this)
                        cont.resume(event as T)
                    }
                }

                // Registering before request() runs means an event posted during the request is
                // still caught.
                EventBus.getDefault().register(subscriber)

                request()

                cont.invokeOnCancellation {
                    EventBus.getDefault().unregister(subscriber)
                }
            }
        }
    } catch (e: TimeoutCancellationException) {
        // A timeout turns into a null result instead of an exception.
        null
    }
}

/**
 * Runs [request] and suspends until an event of [eventClass] is delivered on the main thread.
 * Throws on timeout after [t] milliseconds.
 */
suspend fun <T : Any> waitForEvent(eventClass: KClass<T>, t: Long, request: () -> Unit) {
    withTimeout(t) {
        suspendCancellableCoroutine<Any> { cont ->
            val subscriber = object {
                // MAIN mode delivers onEvent on the Android main thread. Unlike getEvent, the
                // event itself is dropped and a timeout throws TimeoutCancellationException to the
                // caller.
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: Any) {
                    if (!eventClass.isInstance(event)) {
                        return
                    }
                    EventBus.getDefault().unregister(this)
                    cont.resume(event)
                }
            }

            EventBus.getDefault().register(subscriber)

            request()

            cont.invokeOnCancellation {
                EventBus.getDefault().unregister(subscriber)
            }
        }
    }
}
