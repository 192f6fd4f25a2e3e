/*
 * Marker event with no data, whose posting alone signals that a surface has loaded.
 */
package com.vc.intent;

public class SurfaceLoadedEvent {
}
