/*
 * Carries either an engine state change (previous and new AppState) or a foreground/background
 * change with first-change and in-conference flags, where both states are left null.
 */
package com.vc.intent;

import com.vc.data.enums.AppState;
import com.vc.model.VCEngine;

public class EventAppStateChanged {
	public final AppState prevState;
	public final AppState newState;
	public boolean AppForeground;
	public boolean FirstStateChange;
	public boolean InConference;
	
	public EventAppStateChanged(AppState prevState, AppState newState){
		this.prevState = prevState;
		this.newState = newState;
	}

	/**
	 * The app went to the foreground or the background; it carries no engine state.
	 */
	public EventAppStateChanged(boolean appForeground, boolean firstStateChange, boolean inConference) {
		this(null, null);
		AppForeground = appForeground;
		FirstStateChange = firstStateChange;
		InConference = inConference;
	}
	
	public boolean isState(AppState state){
		// True only when the event's new state matches and the engine is still in that state when
		// the event is handled.
		return (newState == state && VCEngine.isState(state));
	}
}
