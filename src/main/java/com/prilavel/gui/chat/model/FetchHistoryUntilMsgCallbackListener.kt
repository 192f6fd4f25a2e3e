/*
 * Asks the native chat manager for history up to one message and reports one status through
 * signalReceived. Construction registers on the EventBus before starting the fetch, so a reply
 * posted during that call still arrives; the first matching reply, or an FSM state below normal,
 * unregisters and invokes signalReceived.
 */
package com.prilavel.gui.chat.model

import com.vc.events.EventFSMStateChanged
import com.vc.events.chat.EventFetchHistoryUntilMsgCallback
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FetchHistoryUntilMsgCallbackListener(
    val chatId: String,
    val id: String,
    val signalReceived: (Int) -> Unit,
) {
    init {
        EventBus.getDefault().register(this)
        JniChatManager.GetInstance().FetchHistoryUntilMsg(chatId, id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventFetchHistoryUntilMsgCallback) {
        if (chatId == event.chatId && id == event.msgId) {
            EventBus.getDefault().unregister(this)
            signalReceived.invoke(event.status)
        }
    }

    /**
     * Sticky delivery checks the last posted state at registration, so a state already below
     * normal reports is_unavailable at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventFSMStateChanged) {
        if (FSM.GetRealState() < FSM.State.normal) {
            EventBus.getDefault().unregister(this)
            signalReceived.invoke(JniChatTypes.MessageStatus.is_unavailable.ToInt())
        }
    }

}
