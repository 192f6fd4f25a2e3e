package com.vc.intent;

/**
 * Asks the chat screen to request the storage permissions it needs.
 */
public class EventRequestPermission {
}
