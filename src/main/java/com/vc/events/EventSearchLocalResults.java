/*
 * Search event that joins the fromAB and notFromAB contact arrays into one foundContacts array,
 * and also keeps notFromAB on its own.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventSearchLocalResults {

    public final ContactInfo[] foundContacts;
    public final ContactInfo[] notFromAB;
    public final String searchText;

	public EventSearchLocalResults(String searchText, final ContactInfo[] fromAB, final ContactInfo[] notFromAB) {

		this.searchText = searchText;
		// Sized to fit both inputs; if either array is null, this line throws
		// NullPointerException. For example, 2 fromAB and 3 notFromAB entries fill indices 0–1,
		// then 2–4.
		foundContacts = new ContactInfo[fromAB.length + notFromAB.length];

		int pos = 0;
        for (ContactInfo aFromAB : fromAB) {
            foundContacts[pos] = aFromAB;
            ++pos;
        }

        for (ContactInfo aNotFromAB : notFromAB) {
            foundContacts[pos] = aNotFromAB;
            ++pos;
        }

        // This keeps the caller's array object itself, not a copy.
        this.notFromAB = notFromAB;
	}
}
