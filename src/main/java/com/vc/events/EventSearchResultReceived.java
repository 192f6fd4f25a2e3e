/*
 * Immutable holder of a list of ABPeerItem results; getSearchResult returns the same list
 * reference it was given.
 */
package com.vc.events;

import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.List;

public class EventSearchResultReceived {

   private final List<ABPeerItem> searchResult;

    public EventSearchResultReceived(List<ABPeerItem> searchResult) {
        this.searchResult = searchResult;
    }

    public List<ABPeerItem> getSearchResult() {
        return searchResult;
    }
}
