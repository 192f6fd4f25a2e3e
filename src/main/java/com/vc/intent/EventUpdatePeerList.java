package com.vc.intent;

/**
 * The list of conference peers changed.
 */
public class EventUpdatePeerList {
}
