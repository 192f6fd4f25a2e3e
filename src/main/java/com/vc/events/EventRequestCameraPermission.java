/*
 * Marker event with no data; its type alone is the signal.
 */
package com.vc.events;

public class EventRequestCameraPermission {

}
