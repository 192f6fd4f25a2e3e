/*
 * Marker event without fields; posting it is the whole signal.
 */
package com.vc.events;

public class EventCheckLoginSequence {
    ;
}
