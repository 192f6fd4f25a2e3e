package com.prilavel.gui.logic.events

import com.vc.events.chat.ChatPopupActions

/**
 * Dispatched when an action is chosen in the chat popup menu
 */
class EventChatPopupActionWasClicked(val chatPopupAction: ChatPopupActions, val item: Any)
