/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.vc.events;

public class EventDeclineNotificationCall {
}
