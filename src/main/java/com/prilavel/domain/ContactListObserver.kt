package com.prilavel.domain

/**
 * A contact list updates observer.
 */
interface ContactListObserver {
    /**
     * Notify the observer that the data has changed at the specified position in the contact list.
     *
     * @param position the position in the contact list.
     */
    fun onItemUpdated(position: Int)
}
