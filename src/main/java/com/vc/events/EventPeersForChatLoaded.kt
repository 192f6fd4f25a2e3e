package com.vc.events

import com.vc.data.contacts.abitems.ABPeerItem

/**
 * @param result ABPeerItems for each peer retrieved for just created chat
 */
class EventPeersForChatLoaded(val result: List<ABPeerItem>)
