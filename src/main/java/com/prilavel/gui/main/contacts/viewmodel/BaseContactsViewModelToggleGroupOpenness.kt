/*
 * Opens or closes one address-book group in the shown list: the current Content items are copied,
 * changed by ContactsListMutator with the group's id and the selection sets, then posted.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import com.vc.data.contacts.abitems.ABGroupItem
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.toggleGroupOpenness(
    group: ABGroupItem,
    wasSelected: Set<String>
) {
    // The mutex spans everything from reading the state to posting, so no other edit under the
    // same lock can start from the same stale list.
    mutex.withLock {
        val value = uiState.value
        if (value is Content) {
            val itemList = value.data.toMutableList()
            val onItemChange: (Int) -> Unit = { contactIndex ->
                itemChangeListener?.onItemChange(contactIndex)
            }
            ContactsListMutator.toggleGroupOpenness(
                itemList,
                group.groupInfo.GetId(),
                session.selected,
                wasSelected,
                onItemChange
            )
            postItems(itemList)
        }
    }
}
