package com.vc.intent;

/**
 * The camera delivered frames with invalid parameters.
 */
public class EventHandleInvalidParams {
}
