/*
 * Adds one contact under one group id by editing a copy of the Content list under the mutex, then
 * posting that copy.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import com.vc.data.contacts.ContactInfo
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.AddContactToGroupImpl(
    selfModel: BaseContactsViewModel,
    groupId: Int,
    contact: ContactInfo,
) {
    mutex.withLock {
        val state = uiState.value
        // In any other state the call does nothing and nothing is posted.
        if (state is Content) {
            val list = state.data.toMutableList()
            ContactsListMutator.addContactToGroup(list, groupId, contact) { item ->
                selfModel.itemChangeListener?.onItemChange(item)
            }
            postItems(list)
        }
    }
}
