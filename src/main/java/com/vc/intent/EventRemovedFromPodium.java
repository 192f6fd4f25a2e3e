package com.vc.intent;

/**
 * The user was removed from the podium.
 */
public class EventRemovedFromPodium {
}
