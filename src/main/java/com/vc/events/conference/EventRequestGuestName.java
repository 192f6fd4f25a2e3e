/*
 * Carries a conference's domain, id and title; the constructor takes domain first.
 */
package com.vc.events.conference;

public class EventRequestGuestName {
	public final String ConfId;
	public final String Domain;
	public final String Title;
	
	public EventRequestGuestName(String domain, String confId, String title){
		Domain = domain;
		ConfId = confId;
		Title = title;
	}
}
