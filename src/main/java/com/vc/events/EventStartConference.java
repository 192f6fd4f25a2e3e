package com.vc.events;

/**
 * This event indicates to the app that a conference is starting.
 *
 */
public class EventStartConference {


	/**
	 * Carries no data; receivers must look up the conference state elsewhere.
	 */
	public EventStartConference() {
	}
}
