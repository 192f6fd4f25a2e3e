/*
 * Carries a conference id with from and to strings for ringing.
 */
package com.vc.events.conference;

public class EventUpdateRinging {

	public final String ConfId;
	public final String From, To;

	public EventUpdateRinging(String confId, String from, String to)
	{
		ConfId = confId;
		From = from;
		To = to;
	}
}
