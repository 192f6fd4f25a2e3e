package com.vc.intent;

/**
 * The number of cameras on the device changed.
 */
public class EventCameraCountChanged {
}
