/*
 * Event carrying a list of address-book search results, together with the search type, title type
 * and query text, and whether the server search has finished. The public fields are filled by the
 * constructor, where done becomes serverSearchDone.
 */
package com.vc.events;

import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.ArrayList;

public class EventAddSearchResults {

    public ArrayList<ABPeerItem> results;
    public int searchType;
    public int titleType;
    public String searchText;
    public boolean serverSearchDone;

    public EventAddSearchResults(ArrayList<ABPeerItem> results, int searchType, int titleType, String searchText, boolean done) {
        this.results = results;
        this.searchType = searchType;
        this.titleType = titleType;
        this.searchText = searchText;
        this.serverSearchDone = done;
    }
}
