/*
 * View model over a string-keyed selection session: a factory builds it, refreshing sets
 * Refreshing and then fetches again, and toggling a group edits the Content list under the mutex,
 * notifies changed rows, records the group's visibility in preferences and posts the list.
 */
package com.prilavel.gui.main.contacts.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.model.states.Content
import com.prilavel.gui.model.states.Refreshing
import com.prilavel.utils.mutations.ContactsListMutator
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.contacts.abitems.ABGroupItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class ContactsViewModel(session: BaseSelectionSession<String>, application: Application) : BaseContactsViewModel(session, application) {
    companion object {
        /**
         * Only ContactsViewModel or one of its supertypes can be created; any other requested
         * class throws.
         */
        fun provideFactory(session: BaseSelectionSession<String>, application: Application): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return when {
                        modelClass.isAssignableFrom(ContactsViewModel::class.java) -> ContactsViewModel(session, application)
                        else -> throw IllegalArgumentException("Unknown ViewModel class")
                    } as T
                }
            }
        }
    }

    fun refreshContacts() {
        _uiState.value = Refreshing
        fetchContacts()
    }

    override fun toggleGroupOpenness(group: ABGroupItem, wasSelected: Set<String>) {
        // Launched on defaultContext, so the call returns at once; nothing changes unless the
        // state is Content once the lock is held.
        viewModelScope.launch(defaultContext) {
            mutex.withLock {
                val currentState = uiState.value
                if (currentState is Content) {
                    val currentList = currentState.data.toMutableList()
                    // The first callback reports each changed row; the second saves or drops each
                    // passed group id in the visible-group preferences according to its isOpen
                    // flag.
                    ContactsListMutator.toggleGroupOpenness(currentList, group.groupInfo.GetId(), session.selected, wasSelected, { updatedIndex ->
                        itemChangeListener?.onItemChange(updatedIndex)
                    }) { visibleItem ->
                        if (visibleItem.isOpen) preferences.addVisibleGroup(visibleItem.groupInfo.GetId())
                        else preferences.deleteVisibleGroup(visibleItem.groupInfo.GetId())
                    }
                    postItems(currentList)
                }
            }
        }
    }
}
