/*
 * Drops a group from the Content list under the mutex. It passes isUngroupedChanged and the
 * multiselect flag through to the mutator, then posts the edited copy.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import com.vc.data.contacts.GroupInfo
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.removeGroupImpl(
    selfModel: BaseContactsViewModel,
    group: GroupInfo,
    isUngroupedChanged: Boolean
) {
    mutex.withLock {
        val state = uiState.value

        // Outside the Content state the removal is dropped, not queued.
        if (state is Content) {
            val list = state.data.toMutableList()
            ContactsListMutator.removeGroup(
                list,
                group,
                isUngroupedChanged,
                selfModel.session.isMultiselect(),
            ) { item ->
                selfModel.itemChangeListener?.onItemChange(item)
            }
            postItems(list)
        }
    }
}
