/*
 * Runs ContactsListMutator.unselect for one peerId on a copy of the Content items, under the
 * mutex; changed indices go to itemChangeListener and the copy is posted.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.unselect(peerId: String) {
    mutex.withLock {
        val value = uiState.value
        if (value is Content) {
            val itemList = value.data.toMutableList()
            ContactsListMutator.unselect(itemList, peerId, session) { contactIndex ->
                itemChangeListener?.onItemChange(contactIndex)
            }
            postItems(itemList)
        }
    }
}
