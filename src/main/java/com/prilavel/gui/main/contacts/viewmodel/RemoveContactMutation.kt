/*
 * Removes a contact from one given group in the Content list, editing a copy under the mutex and
 * posting it.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.removeContactImpl(
    selfModel: BaseContactsViewModel,
    contact: ContactInfo,
    group: GroupInfo
) {
    mutex.withLock {
        val state = uiState.value
        if (state is Content) {
            val list = state.data.toMutableList()
            // Each item the mutator reports is forwarded to itemChangeListener, and is skipped if
            // no listener is set.
            ContactsListMutator.removeContact(list, contact, group, selfModel.session.isMultiselect()) { item ->
                selfModel.itemChangeListener?.onItemChange(item)
            }
            postItems(list)
        }
    }
}
