/*
 * Reports the local user's typing activity in one chat and clears it after a quiet period. The
 * first userIsTyping call reports typing and schedules a removal after restrictInterval. Later
 * calls cancel that pending removal and then either report again, once the interval has passed, or
 * only reschedule it. cancelAll stops the pending job and removes the activity at once. Nothing is
 * reported unless the new chat API returns positive intervals.
 */
package com.prilavel.gui.models.chat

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

    private var job: Job? = null
    private var lastActivityTime: Long = 0
    private var curActivity: ActivityTypeJava = ActivityTypeJava.NONE
    private var restrictInterval: Long = 0
    private var displayInterval: Long = 0
    private var activitySupport = false

    init {

        if(ChatManagerHelper.isNewChatApi()){
            // The manager's value is multiplied by 1000 for use as milliseconds with
            // currentTimeMillis and delay, so 5 becomes 5000.
            restrictInterval = JniChatManager.GetInstance().GetActivityRestrictionInterval(JniChatTypes.ActivityType.typing) * 1000
            displayInterval = JniChatManager.GetInstance().GetActivityRestrictionInterval(JniChatTypes.ActivityType.typing) * 1000
            activitySupport = restrictInterval > 0 && displayInterval > 0
        }

    }

    private fun canUpdateMyActivity(): Boolean {
        // The comparison is strict: with restrictInterval 5000, a call exactly 5000 ms after the
        // last report still waits.
        return System.currentTimeMillis() - lastActivityTime > restrictInterval
    }

    private fun delayRemoveActivity() {
        // Runs on the main dispatcher in a fresh scope not tied to any lifecycle; only cancelAll
        // or the next keystroke cancels it.
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(restrictInterval)
            removeActivity()
        }
    }

    private fun removeActivity() {
        JniChatManager.GetInstance().RemoveActivity(chatId, MyProfile.getMyId())
    }

    private fun setTypingActivity() {
        curActivity = ActivityTypeJava.TYPING
        lastActivityTime = System.currentTimeMillis()
        JniChatManager.GetInstance().ChangeMyActivity(chatId, JniChatTypes.ActivityType.typing)
        delayRemoveActivity()
    }

    fun cancelAll() {
        if (job != null && job!!.isActive) {
            job!!.cancel()
        }
        removeActivity()
    }

    fun userIsTyping() {
        if (!activitySupport) return
        // curActivity is never set back to NONE, so after the first report every later call takes
        // the cancel-and-check branch.
        if (curActivity == ActivityTypeJava.NONE) {
            setTypingActivity()
        } else {
            if (job != null) {
                // Each keystroke cancels the pending clear; when the interval has not yet passed,
                // a new clear is scheduled without reporting again.
                job!!.cancel()
            }
            if (canUpdateMyActivity()) {
                setTypingActivity()
            } else {
                delayRemoveActivity()
            }
        }
    }

    fun getDisplayInterval(): Long {
        return displayInterval
    }

    private enum class ActivityTypeJava {
        NONE, TYPING
    }
}
