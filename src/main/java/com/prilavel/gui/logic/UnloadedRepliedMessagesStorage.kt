/*
 * Keeps process-wide sets of message ids in a singleton object. Ids recorded through
 * addSendRequestMessageId are reported by isReplyStatusRequestSend until they are removed or
 * cleared. A sticky EventBus subscription clears them when the FSM state drops below login.
 */
package com.prilavel.gui.logic

import com.vc.events.EventFSMStateChanged
import com.vc.jnilib.FSM
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object UnloadedRepliedMessagesStorage {
    private val uploadedRepliedMessagesSet: MutableSet<String> = mutableSetOf()
    private val sendRequestMessageIdsSet: MutableSet<String> = mutableSetOf()

    fun getUploadedRepliedMessagesSet(): Set<String> {
        return uploadedRepliedMessagesSet
    }

    fun addSendRequestMessageId(id: String) {
        sendRequestMessageIdsSet.add(id)
    }

    fun removeRequestMessageId(id: String) {
        sendRequestMessageIdsSet.remove(id)
    }

    fun clearAllRequestIds() {
        sendRequestMessageIdsSet.clear()
    }

    fun isReplyStatusRequestSend(id: String): Boolean {
        return sendRequestMessageIdsSet.contains(id)
    }

    /**
     * Because the subscription is sticky, the latest state change is also delivered at
     * registration. Any state below login clears the request ids and leaves the other set as it
     * is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventFSMStateChanged) {
        if (event.newState < FSM.State.login) {
            clearAllRequestIds()
        }
    }

    // Registered after the sets exist, since a sticky event is delivered during registration
    init {
        EventBus.getDefault().register(this)
    }
}
