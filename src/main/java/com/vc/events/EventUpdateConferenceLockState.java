/*
 * Immutable event pairing a conference id with a boolean lock state.
 */
package com.vc.events;

public class EventUpdateConferenceLockState {

	public final String ConferenceId;
	public final boolean State;

	public EventUpdateConferenceLockState(String confId, boolean state) {
		ConferenceId = confId;
		State = state;
	}
}
