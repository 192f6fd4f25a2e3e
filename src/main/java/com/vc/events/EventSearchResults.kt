/*
 * Bundles the matching peers with their ABTitleItem.TitleType and the search text that produced
 * them.
 */
package com.vc.events

import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem

class EventSearchResults(val searchResults : List<ABPeerItem>,val titleType : ABTitleItem.TitleType, val searchText: String)
