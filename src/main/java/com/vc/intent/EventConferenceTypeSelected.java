package com.vc.intent;

/**
 * A conference type was picked in the conference settings.
 */
public class EventConferenceTypeSelected {
}
