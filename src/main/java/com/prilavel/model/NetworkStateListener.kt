/*
 * Derives a toolbar state for one chat from the FSM state and chat sync events, and pushes each
 * change to a NetworkStateChangeListener. While this chat or all chats are syncing the state is
 * Updating; otherwise it follows the FSM. The listener is called once during construction. Sticky
 * subscriptions replay the last matching events as soon as registration happens.
 */
package com.prilavel.model

import com.prilavel.gui.toolbars.network.Connection
import com.prilavel.gui.toolbars.network.Default
import com.prilavel.gui.toolbars.network.ToolbarState
import com.prilavel.gui.toolbars.network.Updating
import com.prilavel.gui.toolbars.network.WaitNetwork
import com.vc.events.EventFSMStateChanged
import com.vc.events.chat.EventSyncChat
import com.vc.events.chat.EventSyncChatStateChange
import com.vc.jnilib.FSM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NetworkStateListener(val chatId: String, private val stateChangeListener: NetworkStateChangeListener) {
    var state: ToolbarState = Default
    /**
     * Sync flags for this chat and for all chats; an empty chatId in an event signals all chats.
     */
    var currentChatSync = false
    var allCharsSync = false

    init {
        val fsmState = FSM.GetRealState()
        state = getToolbarStateFromFSM(fsmState)
        notifyStateChanged()
        subscribeEvents()
    }

    /**
     * Only moves into or out of Updating notify. Leaving Updating reads the current FSM state
     * again.
     */
    private fun changeUpdatingStateIfNeed() {
        val isUpdating = isUpdating
        if (isUpdating) {
            if (state != Updating) {
                state = Updating
                notifyStateChanged()
            }
        } else {
            if (state == Updating) {
                val fsmState = FSM.GetRealState()
                state = getToolbarStateFromFSM(fsmState)
                notifyStateChanged()
            }
        }
    }

    private fun getToolbarStateFromFSM(fsmState: FSM.State): ToolbarState {
        // login maps to Connection, connect maps to WaitNetwork, and every other state maps to
        // Default.
        when (fsmState) {
            FSM.State.login -> return Connection
            FSM.State.connect -> return WaitNetwork
            else -> {}
        }
        return Default
    }

    private val isUpdating: Boolean
        get() = allCharsSync || currentChatSync

    private fun notifyStateChanged() {
        stateChangeListener.onStateChanged(state)
    }

    private fun subscribeEvents() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventSyncChatStateChange: EventSyncChatStateChange) {
        // Events for other chats change no flag but still run the Updating check.
        if (eventSyncChatStateChange.chatId.isEmpty()) {
            allCharsSync = eventSyncChatStateChange.syncRunning
        } else {
            if (chatId == eventSyncChatStateChange.chatId) {
                currentChatSync = eventSyncChatStateChange.syncRunning
            }
        }
        changeUpdatingStateIfNeed()
    }

    fun unSubscribeEvents() {
        // Checks registration first, so repeated calls do nothing more.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventFSMStateChanged: EventFSMStateChanged) {
        val newFszState = eventFSMStateChanged.newState
        // Replaces the state from the FSM and notifies on every event, without comparing it to the
        // previous state.
        state = getToolbarStateFromFSM(newFszState)
        notifyStateChanged()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventSyncChat: EventSyncChat) {
        // A finished sync for this chat clears only its own flag; allCharsSync stays as it is.
        if (chatId == eventSyncChat.chatId) {
            currentChatSync = false
        }
        changeUpdatingStateIfNeed()
    }
}
