package com.vc.intent;

/**
 * A camera task finished; the call screen refreshes.
 */
public class EventCameraTaskFinished {
}
