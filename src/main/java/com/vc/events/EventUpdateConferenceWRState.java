/*
 * Immutable event pairing a conference id with one boolean state value.
 */
package com.vc.events;

public class EventUpdateConferenceWRState {

	public final String ConferenceId;
	public final boolean State;

	public EventUpdateConferenceWRState(String confId, boolean state) {
		ConferenceId = confId;
		State = state;
	}
}
