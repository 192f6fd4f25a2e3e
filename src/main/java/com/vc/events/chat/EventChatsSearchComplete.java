/*
 * Signals that a search finished, carrying only the text that was searched.
 */
package com.vc.events.chat;

public class EventChatsSearchComplete {

    public final String searchText;

    public EventChatsSearchComplete(String searchText) {
        this.searchText = searchText;
    }

}
