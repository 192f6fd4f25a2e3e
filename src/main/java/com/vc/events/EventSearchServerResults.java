/*
 * Immutable event pairing the search text with the ContactInfo result array, stored exactly as
 * passed.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventSearchServerResults {

	public final ContactInfo[] results;
	public final String searchText;

	public EventSearchServerResults(String searchText, final ContactInfo[] results) {
		this.searchText = searchText;
		this.results = results;
	}
}
