/*
 * Marker event without fields; only its type carries meaning to receivers.
 */
package com.vc.events;

public class EventCallTypeUpdated {
}
