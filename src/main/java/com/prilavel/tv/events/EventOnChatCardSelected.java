/*
 * Carries one chat id string, set once in the constructor.
 */
package com.prilavel.tv.events;

public class EventOnChatCardSelected {
	
	public final String chatId;
	
	public EventOnChatCardSelected(String chatId) {
		this.chatId = chatId;
	}
}
