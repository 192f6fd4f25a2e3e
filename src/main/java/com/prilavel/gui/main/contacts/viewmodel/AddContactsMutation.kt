/*
 * Inserts a batch of contacts into the current Content list under the mutex. When groups are
 * shown, each contact goes into every group it belongs to. Otherwise the whole batch is added
 * without groups, and the edited copy is then posted.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import com.vc.data.contacts.ContactInfo
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.addContactsImpl(
    selfModel: BaseContactsViewModel,
    contacts: Collection<ContactInfo>
) {
    // Holding the lock from reading uiState through postItems stops two mutations from starting
    // from the same list and losing one of the edits.
    mutex.withLock {
        val state = uiState.value
        if (state is Content) {
            val list = state.data.toMutableList()
            if (selfModel.preferences.isShowGroups()) {
                contacts.forEach { contact ->
                    if (contact.GetGroups().isEmpty()) {
                        // a contact without groups is placed under group id 65535
                        ContactsListMutator.addContactToGroup(
                            list,
                            65535,
                            contact,
                            selfModel.session.isMultiselect()
                        ) { item ->
                            selfModel.itemChangeListener?.onItemChange(item)
                        }
                    } else {
                        ContactsListMutator.addContactToGroups(
                            list, contact.GetGroups().toList(),
                            contact,
                            selfModel.session.isMultiselect()
                        ) { item ->
                            selfModel.itemChangeListener?.onItemChange(item)
                        }
                    }
                }
            } else {
                // No group ids or multiselect flag are passed here, so group membership plays no
                // part.
                ContactsListMutator.addContacts(list, contacts)
            }
            postItems(list)
        }
    }
}
