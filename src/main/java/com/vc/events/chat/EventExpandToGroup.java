/*
 * Event carrying a single string, FromInstance, set once at construction.
 */
package com.vc.events.chat;

public class EventExpandToGroup {

    public final String  FromInstance;

    public EventExpandToGroup(String instance) {
        FromInstance = instance;
    }
}
