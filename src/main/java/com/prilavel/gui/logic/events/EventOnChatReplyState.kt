package com.prilavel.gui.logic.events

/**
 * Signals a change of the chat reply state
 */
class EventOnChatReplyState
