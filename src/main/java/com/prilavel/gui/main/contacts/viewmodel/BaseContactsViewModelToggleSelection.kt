/*
 * Toggles one item's selection in the shown contacts: under the mutex, a copy of the Content items
 * is changed by ContactsListMutator with the session and the wasSelected set, then posted.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import com.vc.data.contacts.abitems.AddressBookItem
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.toggleSelection(
    item: AddressBookItem, wasSelected: Set<String>
) {
    mutex.withLock {
        val value = uiState.value
        // When the state is not Content, nothing is changed or posted.
        if (value is Content) {
            val itemList = value.data.toMutableList()
            ContactsListMutator.toggleSelection(
                itemList,
                item,
                session,
                wasSelected
            ) { contactIndex ->
                itemChangeListener?.onItemChange(contactIndex)
            }
            postItems(itemList)
        }
    }
}
