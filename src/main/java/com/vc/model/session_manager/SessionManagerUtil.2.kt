package com.vc.model.session_manager

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.coroutines.resume
import kotlin.reflect.KClass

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
                        // Unregistering on the first matching event means a second event of the
                        // same class never reaches this subscriber.
                        EventBus.getDefault().unregister(this)
                        cont.resume(event as T)
                    }
                }

                // Registering before request() runs ensures an event posted synchronously by
                // request() is still caught.
                EventBus.getDefault().register(subscriber)

                request()

                // On timeout or caller cancellation this removes the subscriber; without it the
                // EventBus keeps a reference to it.
                cont.invokeOnCancellation {
                    EventBus.getDefault().unregister(subscriber)
                }
            }
        }
    } catch (e: TimeoutCancellationException) {
        // Only the timeout is mapped to null; other cancellations propagate to the caller.
        null
    }
}

/**
 * Runs [request] and suspends until an event of [eventClass] is delivered on the main thread.
 * Throws on timeout after [t] milliseconds.
 */
suspend fun <T : Any> waitForEvent(eventClass: KClass<T>, t: Long, request: () -> Unit) {
    // Unlike getEvent, the TimeoutCancellationException is not caught, so a timeout reaches the
    // caller as an exception.
    withTimeout(t) {
        suspendCancellableCoroutine<Any> { cont ->
            val subscriber = object {
                // MAIN mode delivers the event on the main thread, unlike getEvent, which receives
                // it on the posting thread.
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
