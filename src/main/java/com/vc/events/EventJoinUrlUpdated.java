/*
 * Carries a join URL string in a public final field.
 */
package com.vc.events;

public class EventJoinUrlUpdated {
    public final String URL;

    public EventJoinUrlUpdated(String url) {
        this.URL = url;
    }
}
