package com.vc.intent;

/**
 * Posted when the list of conference peers has changed.
 */
public class EventUpdatePeerList {
}
