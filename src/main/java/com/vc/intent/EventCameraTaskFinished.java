package com.vc.intent;

/**
 * Posted when a camera task has finished, so the call screen updates itself.
 */
public class EventCameraTaskFinished {
}
