/*
 * A marker type with no fields; its class alone is the whole payload.
 */
package com.vc.intent;

public class EventAttachButtonPressed {
}
