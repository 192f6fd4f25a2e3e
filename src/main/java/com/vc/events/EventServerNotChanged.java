/*
 * Holds no state, so an instance carries meaning only through its class.
 */
package com.vc.events;

public class EventServerNotChanged {}
