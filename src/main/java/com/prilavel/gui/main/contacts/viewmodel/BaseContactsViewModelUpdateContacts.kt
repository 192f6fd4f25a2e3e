/*
 * Merges changed contact records into the list held by a Content state, tells the item listener
 * each changed index, then posts the new list.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import com.vc.data.contacts.ContactInfo
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.updateContactsLocked(contacts: Collection<ContactInfo>) {
    mutex.withLock {
        val currentState = uiState.value
        // In any other state the update is dropped and the state is left untouched.
        if (currentState is Content) {
            val currentList = currentState.data.toMutableList()
            ContactsListMutator.updateContacts(currentList, contacts) { updatedIndex ->
                itemChangeListener?.onItemChange(updatedIndex)
            }
            postItems(currentList)
        }
    }
}
