package com.vc.intent;

/**
 * Posted when this user has been taken off the conference podium.
 */
public class EventRemovedFromPodium {
}
