/*
 * Takes one contact out of several groups in one pass. The mutator edits a copy of the Content
 * list under the mutex, and the copy is then posted.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.removeContactFromGroupsImpl(
    selfModel: BaseContactsViewModel,
    contact: ContactInfo,
    groups: Collection<GroupInfo>
) {
    mutex.withLock {
        val state = uiState.value
        if (state is Content) {
            // Copying leaves the list held by the current state untouched until postItems receives
            // the edited one, so a failure inside the mutator never half-edits the visible state.
            val list = state.data.toMutableList()
            // The mutator matches each group against the list items by its id.
            ContactsListMutator.removeContactFromGroups(
                list,
                contact,
                groups,
                selfModel.session.isMultiselect()
            ) { item ->
                selfModel.itemChangeListener?.onItemChange(item)
            }
            postItems(list)
        }
    }
}
