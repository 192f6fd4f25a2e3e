/*
 * Marker event with no fields; posting its type is the whole message.
 */
package com.vc.events;

public class EventRequestUpdateContactsInChat {
    public EventRequestUpdateContactsInChat() {
    }
}
