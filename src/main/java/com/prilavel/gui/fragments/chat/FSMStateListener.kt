/*
 * Waits for the connection state machine to move up into a connected state, tells the listener
 * once, and then stops listening.
 */
package com.prilavel.gui.fragments.chat

import com.vc.events.EventFSMStateChanged
import com.vc.jnilib.FSM
import com.vc.utils.log.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FSMStateListener(var onConnectListener: OnConnectStateListener?) {
    val TAG = "javaClass"

    init {
        // The subscription is sticky, so the last state change already posted is delivered right
        // after registering.
        EventBus.getDefault().register(this)
    }

    fun clear() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        onConnectListener = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(eventFSMStateChanged: EventFSMStateChanged) {
        AppLogger.i(
            TAG,
            "EventFSMStateChanged  " + eventFSMStateChanged.oldState.name + " -> " + eventFSMStateChanged.newState.name
        )
        // Fires only on an upward change that lands at or above normal in the State type's own
        // ordering; clear then unregisters, so the listener is called at most once.
        if (eventFSMStateChanged.newState > eventFSMStateChanged.oldState
            && eventFSMStateChanged.newState >= FSM.State.normal
        ) {
            onConnectListener?.onConnected()
            clear()
        }
    }

    interface OnConnectStateListener {
        fun onConnected()
    }
}
