/*
 * Provides shared state and timer handling for chat activity indicators such as typing or
 * recording audio. Subclasses set curActivity, then call delayRemoveActivity with displayInterval.
 * That starts a main-thread coroutine, which calls the subclass's removeActionActivity once the
 * interval has passed. The coroutine is kept in job so it can be cancelled.
 */
package com.prilavel.gui.model.chat.chat_typing

import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class ChatActionsIndicator {
    protected var curActivity = ChatActionsType.NONE
    protected var job: Job? = null

    open fun cancelAll() {
        // Only an active job is cancelled; a finished or already cancelled job is left alone.
        job?.takeIf { it.isActive }?.cancel()
    }

    protected fun delayRemoveActivity(displayInterval: Long) {
        // Each call overwrites job without cancelling the previous one, so callers cancel it first
        // if a pending removal must not fire.
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(displayInterval)

            removeActionActivity()
        }
    }

    abstract fun removeActionActivity()

    protected enum class ChatActionsType {
        NONE, TYPING, RECORDING_AUDIO
    }

    // in ms, 0 when there is no current activity
    protected val displayInterval: Long
        get() {
            // NONE maps to no activity type, which makes the getter return 0.
            val activityType = when (curActivity) {
                ChatActionsType.TYPING -> JniChatTypes.ActivityType.typing
                ChatActionsType.RECORDING_AUDIO -> JniChatTypes.ActivityType.recording_audio
                ChatActionsType.NONE -> null
            } ?: return 0L

            // The native interval is multiplied by 1000 into milliseconds, so a value of 5 gives a
            // 5000 ms delay.
            return (JniChatManager.GetInstance().GetActivityDisplayInterval(activityType) * 1000).toLong()
        }
}
