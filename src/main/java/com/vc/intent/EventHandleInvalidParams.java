package com.vc.intent;

/**
 * Posted when the engine rejects a camera frame, so the preview parameters are reset and the
 * camera prepared again.
 */
public class EventHandleInvalidParams {
}
