/*
 * Event that carries one value, the chat id as a string.
 */
package com.prilavel.gui.logic.events

class EventSaveGroupChatChanges(val chatId: String)
