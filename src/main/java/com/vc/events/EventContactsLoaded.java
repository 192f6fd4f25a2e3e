package com.vc.events;

import com.vc.data.contacts.abitems.AddressBookItem;

import java.util.List;

/**
 * Delivers loaded address book items; the wildcard list type accepts a list of any AddressBookItem
 * subtype but lets readers add no elements.
 */
public class EventContactsLoaded {
    private final List<? extends AddressBookItem> items;

    public EventContactsLoaded(List<? extends AddressBookItem> itemList) {
        items = itemList;
    }

    public List<? extends AddressBookItem> getItems() {
        return items;
    }
}
