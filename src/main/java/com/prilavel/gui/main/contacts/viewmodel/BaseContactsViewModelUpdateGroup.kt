/*
 * Refreshes one group's entries in the Content list, using the session's multiselect flag,
 * notifies changed indices and posts the copy.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.updateGroupLocked(groupId: Int) {
    // The mutex keeps this read, edit and post from interleaving with the other locked list edits.
    mutex.withLock {
        val currentState = uiState.value
        if (currentState is Content) {
            val currentList = currentState.data.toMutableList()
            ContactsListMutator.updateGroup(currentList, groupId, session.isMultiselect()) { updatedIndex ->
                itemChangeListener?.onItemChange(updatedIndex)
            }
            postItems(currentList)
        }
    }
}
