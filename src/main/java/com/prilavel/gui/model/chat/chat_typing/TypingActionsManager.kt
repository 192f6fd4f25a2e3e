/*
 * Keeps one ReceivingChatActionsIndicator per chat id and feeds it the chat-user activity events
 * that arrive on the default EventBus. Registration happens in init, so every instance subscribes
 * when it is built, and sticky events already posted are handed to it then, on the main thread. An
 * activity event creates the indicator for its chat on first sight and updates it afterwards. A
 * removal event asks the existing indicator to drop one participant. Each handled event is then
 * removed from the bus's sticky store. clearAll cancels and forgets every indicator.
 */
package com.prilavel.gui.model.chat.chat_typing

import com.vc.events.chat.EventOnActivityRemoved
import com.vc.events.chat.EventOnChatUserActivity
import com.vc.jnilib.chat.ChatUserActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TypingActionsManager(
    private val listener: ReceivingChatActionsIndicator.OnActionChangeListener
) {
    /**
     * Keyed by chat id. Entries are added here and are only removed all at once by clearAll, so a
     * chat keeps its indicator after its participants stop typing.
     */
    private val typingActions: MutableMap<String, ReceivingChatActionsIndicator> = mutableMapOf()

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun createTypingActivity(chatId: String, chatUserActivity: Array<ChatUserActivity>) {
        ReceivingChatActionsIndicator(
            chatId = chatId,
            onActionChangeListener = listener
        ).let {
            // The new indicator is stored under the chat id first and is then seeded with the
            // first activity array.
            typingActions[chatId] = it
            it.setTypingActivity(chatUserActivity)
        }
    }

    private fun handleRemoveTypingEvent(chatId: String, callId: String) {
        // A removal for a chat that has no indicator yet does nothing.
        typingActions[chatId]?.removeParticipantsWhoTyping(callId)
    }

    private fun handleTypingEvent(chatId: String, chatUserActivity: Array<ChatUserActivity>) {
        when {
            typingActions[chatId] == null ->
                createTypingActivity(chatId, chatUserActivity)
            else -> typingActions[chatId]?.setTypingActivity(chatUserActivity)
        }
    }

    /**
     * Each indicator is cancelled before the map is emptied, so none keeps running after this
     * manager forgets it.
     */
    fun clearAll() {
        typingActions.values.forEach {
            it.cancelAll()
        }
        typingActions.clear()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventOnChatUserActivity: EventOnChatUserActivity) {
        handleTypingEvent(eventOnChatUserActivity.chatId, eventOnChatUserActivity.arc)
        // The event is sticky, so a subscriber that registers later would get it replayed; this
        // call removes it once handled.
        EventBus.getDefault().removeStickyEvent(eventOnChatUserActivity)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventOnActivityRemoved: EventOnActivityRemoved) {
        handleRemoveTypingEvent(
            eventOnActivityRemoved.chatId,
            eventOnActivityRemoved.callId
        )
        EventBus.getDefault().removeStickyEvent(eventOnActivityRemoved)
    }
}
