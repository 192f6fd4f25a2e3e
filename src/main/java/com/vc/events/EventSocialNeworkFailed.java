/*
 * Marker event without any payload; receiving the type is the whole signal.
 */
package com.vc.events;

public class EventSocialNeworkFailed {
    public EventSocialNeworkFailed(){}
}
