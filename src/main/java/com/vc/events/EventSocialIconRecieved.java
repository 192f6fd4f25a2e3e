/*
 * Marker event with no data; only its type carries meaning.
 */
package com.vc.events;

public class EventSocialIconRecieved {
    public EventSocialIconRecieved(){}
}
