/*
 * Applies a ContactInfo to the shown contacts: ContactsListMutator.updateContact works on a copy
 * of the Content items under the mutex, reports changed indices to itemChangeListener, and the
 * copy is posted.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.prilavel.gui.model.states.Content
import com.prilavel.utils.mutations.ContactsListMutator
import com.vc.data.contacts.ContactInfo
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseContactsViewModel.updateContact(contact: ContactInfo) {
    mutex.withLock {
        val value = uiState.value
        if (value is Content) {
            val itemList = value.data.toMutableList()

            ContactsListMutator.updateContact(itemList, contact) { contactIndex ->
                itemChangeListener?.onItemChange(contactIndex)
            }
            postItems(itemList)
        }
    }
}
