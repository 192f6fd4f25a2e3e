package com.vc.intent;

import com.vc.data.enums.AppState;
import com.vc.model.VCEngine;

public class EventAppStateChanged {
	public final AppState prevState;
	public final AppState newState;
	
	public EventAppStateChanged(AppState prevState, AppState newState){
		this.prevState = prevState;
		this.newState = newState;
	}
	
	/**
	 * True only when the event's new state matches and the engine is still in that state, so a
	 * stale event for a state already left is ignored.
	 */
	public boolean isState(AppState state){
		return (newState == state && VCEngine.isState(state));
	}
}
