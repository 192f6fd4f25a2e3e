/*
 * Carries the id of a newly created chat in one final field.
 */
package com.vc.events.chat;

public class EventFavoritesChatCreated {
    public final String ChatId;

    public EventFavoritesChatCreated(String chatId) {
        ChatId = chatId;
    }
}
