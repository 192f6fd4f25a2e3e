/*
 * Clears the selection in the shown contacts: under the mutex, a copy of the Content items goes to
 * ContactsListMutator, changed indices reach itemChangeListener, and the copy is posted.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.resetSelection() {
    mutex.withLock {
        val value = uiState.value
        if (value is Content) {
            val itemList = value.data.toMutableList()
            ContactsListMutator.resetSelection(itemList) { contactIndex ->
                itemChangeListener?.onItemChange(contactIndex)
            }
            postItems(itemList)
        }
    }
}
