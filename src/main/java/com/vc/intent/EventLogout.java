package com.vc.intent;

/**
 * Posted when the user logs out, so open screens close.
 */
public class EventLogout {
}
