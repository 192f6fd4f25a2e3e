/*
 * Throttles the current user's typing indicator for one chat. Both intervals are read at
 * construction from the restriction interval and converted to milliseconds. Without the new chat
 * API, or if either interval is zero, userIsTyping does nothing. A typing notice is sent at most
 * once per restriction interval, and each keystroke pushes back a coroutine that removes the
 * indicator once typing stops. cancelAll stops the pending removal and removes the indicator at
 * once.
 */
package com.prilavel.gui.model.chat

import com.vc.data.contacts.MyProfile
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatTypingActivity(val chatId: String) {

    private enum class ActivityTypeJava {
        NONE, TYPING
    }

    var displayInterval = 0L
        private set
    private var activitySupport: Boolean
    private var curActivity: ActivityTypeJava
    private var lastActivityTime: Long
    private var restrictInterval: Long
    private var job: Job? = null

    init {
        curActivity = ActivityTypeJava.NONE
        lastActivityTime = 0
        restrictInterval = 0
        activitySupport = false
        if (ChatManagerHelper.isNewChatApi()) {
            restrictInterval = JniChatManager.GetInstance()
                .GetActivityRestrictionInterval(JniChatTypes.ActivityType.typing)
                .toLong() * 1000
            displayInterval = JniChatManager.GetInstance()
                .GetActivityRestrictionInterval(JniChatTypes.ActivityType.typing)
                .toLong() * 1000
            activitySupport = restrictInterval > 0 && displayInterval > 0
        }
    }

    fun cancelAll() {
        val j = job
        if (j != null && j.isActive) {
            j.cancel(null)
        }
        removeActivity()
    }

    /**
     * Example with a 5000 ms interval: a notice is sent at 0. A keystroke at 3000 sends nothing
     * and moves the removal to 8000. A keystroke at 6000 passes the check and sends again.
     */
    fun userIsTyping() {
        if (activitySupport) {
            when (curActivity) {
                ActivityTypeJava.NONE -> setTypingActivity()
                else -> {
                    job?.cancel(null)
                    // If the interval has not yet passed, nothing is sent and only the removal is
                    // scheduled again.
                    if (canUpdateMyActivity())
                        setTypingActivity()
                    else
                        delayRemoveActivity()
                }
            }
        }
    }

    private fun canUpdateMyActivity(): Boolean {
        return System.currentTimeMillis() - lastActivityTime > restrictInterval
    }

    private fun setTypingActivity() {
        curActivity = ActivityTypeJava.TYPING
        lastActivityTime = System.currentTimeMillis()
        JniChatManager.GetInstance().ChangeMyActivity(chatId, JniChatTypes.ActivityType.typing)
        delayRemoveActivity()
    }

    private fun delayRemoveActivity() {
        // The coroutine runs in its own Main scope, so only the cancel calls in this class stop
        // it; this method does not cancel the job it replaces.
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(restrictInterval)
            removeActivity()
        }
    }

    private fun removeActivity() {
        JniChatManager.GetInstance().RemoveActivity(chatId, MyProfile.getMyId())
    }
}
