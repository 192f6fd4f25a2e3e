/*
 * Carries a single peer id string in a public final field that the constructor sets once.
 */
package com.vc.events.conference;

public class EventOpenProfile {

	public final String PeerId;

	public EventOpenProfile(String peerid) {
		PeerId = peerid;
	}
}
