/*
 * Event wrapping the address-book peer item that was unselected from a grid; the item is fixed at
 * construction.
 */
package com.vc.events;

import com.vc.data.contacts.abitems.ABPeerItem;

public class EventContactWasUnselectedFromGrid {
    private final ABPeerItem abPeerItem;

    public EventContactWasUnselectedFromGrid(ABPeerItem abPeerItem) {
        this.abPeerItem = abPeerItem;
    }

    public ABPeerItem getAbPeerItem() {
        return abPeerItem;
    }
}
