/*
 * Reports the local user's typing or audio-recording activity for one chat to the native chat
 * manager. The reports are throttled by the restriction interval read at construction. The first
 * report goes out at once. Later reports cancel the pending timer and are sent again only after
 * the restriction interval has passed since the last one. Nothing is reported unless the new chat
 * API is in use and both intervals read in init are positive.
 */
package com.prilavel.gui.model.chat.chat_typing

import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes

/**
 * Starting: by call of userIsTyping()/userIsRecordingAudio(). Support only new API.
 * Stopping: after the activity display interval.
 * The limit is the activity restriction interval.
 */
class SendingChatActionsIndicator(val chatId: String): ChatActionsIndicator() {
    /**
     * Wall-clock time in ms of the last activity sent to the native manager.
     */
    private var lastActivityTime: Long = 0
    /**
     * Minimum gap between two sent activities, read from the native value for typing and
     * multiplied by 1000.
     */
    private var restrictInterval: Long = 0 // in ms
    private var activitySupport = false

    init {
        val isNewApi = ChatManagerHelper.isNewChatApi()

        if (isNewApi) {
            restrictInterval = (
                    1000 * JniChatManager.GetInstance().GetActivityRestrictionInterval(JniChatTypes.ActivityType.typing)
            ).toLong()

            val removeActivityDisplayInterval = (
                    1000 * JniChatManager.GetInstance()
                        .GetActivityRestrictionInterval(JniChatTypes.ActivityType.typing)
                    ).toLong()

            // Both values are read from the typing restriction interval. Reporting is switched on
            // only when both are positive.
            activitySupport = restrictInterval > 0 && removeActivityDisplayInterval > 0
        }
    }

    private fun canUpdateMyActivity(): Boolean {
        // For example, with a 3000 ms interval and the last send at 10000, a call at 12000 gives
        // 2000, which is not above 3000, so nothing is sent.
        return System.currentTimeMillis() - lastActivityTime > restrictInterval
    }

    override fun cancelAll() {
        super.cancelAll()

        // removeActionActivity does nothing here, so cancelling only stops the timer and
        // curActivity keeps its value.
        removeActionActivity()
    }

    fun userIsRecordingAudio() {
        if (!activitySupport) {
            return
        }

        when {
            // Nothing here sets curActivity back to NONE. After the first report, every later call
            // goes through the throttled branch.
            curActivity == ChatActionsType.NONE -> {
                setRecordingAudioActivity()
            }
            else -> {
                // The pending timer is cancelled even when the throttle then stops the new report
                // from being sent.
                job?.cancel()

                if (canUpdateMyActivity()) {
                    setRecordingAudioActivity()
                }
            }
        }
    }

    override fun removeActionActivity() {
        // do nothing
    }

    fun userIsTyping() {
        if (!activitySupport) {
            return
        }

        when {
            curActivity == ChatActionsType.NONE-> {
                setTypingActivity()
            }
            else -> {
                job?.cancel()

                if (canUpdateMyActivity()) {
                    setTypingActivity()
                }
            }
        }

    }

    private fun setTypingActivity() {
        curActivity = ChatActionsType.TYPING
        lastActivityTime = System.currentTimeMillis()
        JniChatManager.GetInstance().ChangeMyActivity(chatId, JniChatTypes.ActivityType.typing)

        // displayInterval is read after curActivity is set, so the timer uses the typing interval.
        delayRemoveActivity(displayInterval)
    }

    private fun setRecordingAudioActivity() {
        curActivity = ChatActionsType.RECORDING_AUDIO
        lastActivityTime = System.currentTimeMillis()
        JniChatManager.GetInstance().ChangeMyActivity(chatId, JniChatTypes.ActivityType.recording_audio)

        // Same timer handling as typing, using the recording-audio interval.
        delayRemoveActivity(displayInterval)
    }
}
