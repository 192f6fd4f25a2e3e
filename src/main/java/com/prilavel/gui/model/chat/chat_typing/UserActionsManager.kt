/*
 * Receives chat user-activity events from EventBus on the main thread and routes them to one
 * ReceivingChatActionsIndicator per chat id. All indicators share a single OnActionChangeListener.
 * Registration happens on construction and lasts until unregister is called. clearAll cancels and
 * drops every indicator, while unregister stops event delivery.
 */
package com.prilavel.gui.model.chat.chat_typing

import com.vc.events.chat.EventOnActivityRemoved
import com.vc.events.chat.EventOnChatUserActivity
import com.vc.jnilib.chat.ChatUserActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Listens for chat user activity events and keeps one receiving indicator per chat.
 */
class UserActionsManager(private val listener: ReceivingChatActionsIndicator.OnActionChangeListener) {
    /**
     * Maps chat id to its indicator. Entries are added on the first activity event for a chat and
     * removed only by clearAll.
     */
    private val actions = mutableMapOf<String, ReceivingChatActionsIndicator>()

    init {
        // The guard stops a second registration of the same instance, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun createActionActivity(chatId: String, peersIds: Array<out ChatUserActivity>) {
        ReceivingChatActionsIndicator(chatId, listener).also {
            actions[chatId] = it

            it.setActionActivity(peersIds)
        }
    }

    private fun handleActionEvent(chatId: String, peersIds: Array<out ChatUserActivity>) {
        if (actions[chatId] == null) {
            createActionActivity(chatId, peersIds)
        } else {
            actions[chatId]?.setActionActivity(peersIds)
        }
    }

    private fun handleRemoveActionEvent(chatId: String, peerId: String) {
        // Removal events for chats without an indicator are ignored.
        actions[chatId]?.removeParticipantWhoIsInvolved(peerId)
    }

    fun clearAll() {
        // cancelAll on each indicator also unregisters it from EventBus and cancels its timer.
        actions.values.forEach(ReceivingChatActionsIndicator::cancelAll)
        actions.clear()
    }

    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The subscription is sticky, so the latest activity event posted before registration is
     * delivered once this instance registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnChatUserActivity) {
        handleActionEvent(event.chatId, event.arc)
        // The handled event is removed from the sticky cache.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnActivityRemoved) {
        // The event's callId is used as the peer id to drop from the chat's participant set.
        handleRemoveActionEvent(event.chatId, event.callId)
        EventBus.getDefault().removeStickyEvent(event)
    }
}
