/*
 * Data class wrapping the loaded AddressBookItem list; two instances are equal when their item
 * lists are equal.
 */
package com.vc.events

import com.vc.data.contacts.abitems.AddressBookItem

data class EventSelectedContactsLoaded(val items: List<AddressBookItem>)
