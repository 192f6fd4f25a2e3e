package com.vc.intent;

/**
 * The list of peers picked for a new conference changed.
 */
public class EventConferencePeerListChanged {
}
