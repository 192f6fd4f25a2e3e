/*
 * Waits for an update event for one chat, then calls the listener once, 100 ms after the last such
 * event, and stops listening.
 */
package com.prilavel.gui.fragments.chat

import android.os.Handler
import android.os.Looper
import com.vc.data.chat.ChatData
import com.vc.events.chat.EventOnChatUpdated
import com.vc.utils.log.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnChatUpdateListener(
    val chatData: ChatData,
    var completeListener: OnUpdateCompleteListener?
) {
    val TAG = "OnChatUpdateListener"
    var handler = Handler(Looper.getMainLooper())

    init {
        // Because registration is sticky, an update event posted before this object existed is
        // delivered at once.
        EventBus.getDefault().register(this)
    }

    interface OnUpdateCompleteListener {
        fun onUpdateEventReceived()
    }

    private fun unregister() {
        EventBus.getDefault().unregister(this)
        completeListener = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(eventOnChatUpdated: EventOnChatUpdated) {
        AppLogger.i(TAG, "EventOnChatUpdated for current chat ${eventOnChatUpdated.chatId == chatData.chatId}")
        if (eventOnChatUpdated.chatId == chatData.chatId) {
            // Dropping the pending callback makes a burst collapse into one call: events at 0 and
            // 50 ms lead to a single call at 150 ms, followed by unregistering.
            handler.removeCallbacksAndMessages(null)
            AppLogger.i(TAG, "delay")
            handler.postDelayed({
                AppLogger.i(TAG, "restore")
                completeListener?.onUpdateEventReceived()
                unregister()
            }, 100)
        }
    }
}
