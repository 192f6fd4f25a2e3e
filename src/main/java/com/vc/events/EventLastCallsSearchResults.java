/*
 * Pairs a search text with the CallInfoJni array found for it. Both are public final and stored as
 * given.
 */
package com.vc.events;

import com.vc.jnilib.data.CallInfoJni;

public class EventLastCallsSearchResults {
    public final String searchText;
    public final CallInfoJni[] foundCalls;

    public EventLastCallsSearchResults(String searchText, CallInfoJni[] foundCalls) {
        this.searchText = searchText;
        this.foundCalls = foundCalls;
    }
}
