/*
 * Supplies the contact list and the actions for adding people to the destination held in
 * addingParams. fetchItemsFromManager builds the list from the contacts manager. It marks each
 * entry as picked in this session or as already a member through addingParams.members, and the
 * toggle methods pass those members on to the base class. The invite methods act on the session's
 * current selection. A conference-deleted event asks the screen to close through
 * onShouldCloseFragment.
 */
package com.prilavel.gui.addition.contacts.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.addition.model.AddDestination
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.addition.model.Destination
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.main.contacts.viewmodel.BaseContactsViewModel
import com.prilavel.utils.mutations.ContactsListMutator
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.events.EventConferenceDeleted
import com.vc.jnilib.chat.JniChatManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * addingParams is a var, and every list rebuild and event reads its current value.
 */
class AddUserViewModel(
    var addingParams: AddingParams,
    session: BaseSelectionSession<String>,
    application: Application,
) : BaseContactsViewModel(session, application) {

    /**
     * Has no replay, so a close request emitted while nothing collects is dropped; while
     * collectors are active, emit suspends until they take the value.
     */
    private val _onShouldCloseFragment = MutableSharedFlow<Boolean>()
    val onShouldCloseFragment = _onShouldCloseFragment.asSharedFlow()

    override fun fetchItemsFromManager(): List<AddressBookItem> {
        val listOfItems = mutableListOf<AddressBookItem>()

        val contactsFromManager: Array<ContactInfo>?
        val listOfRemovableItems: Set<String>
        // Conference contacts are filtered out for every destination except a group. For a group
        // the removable set stays empty, and contacts are fetched later only if the flat list
        // needs them.
        if (addingParams.destination != SelectDestination.Group) {
            contactsFromManager = getContactsManager().GetAllContacts()
            listOfRemovableItems = getListOfRemovableItems(contactsFromManager)
        } else {
            contactsFromManager = null
            listOfRemovableItems = setOf()
        }

        val allSelected = getAllSelected()

        // With groups shown, each group plus the ungrouped group becomes one item whose peers are
        // marked against both session picks and existing members, and individual contacts are not
        // listed on their own.
        if (getPreferences().isShowGroups()) {
            for (groupInfo in getContactsManager().GetAllGroups()) {
                listOfItems.add(getGroupItem(groupInfo, listOfRemovableItems, allSelected))
            }
            getContactsManager().GetUngroupedGroup().apply {
                listOfItems.add(getGroupItem(this, listOfRemovableItems, allSelected))
            }
        } else {
            // Reuses the array fetched above unless the Group destination skipped that fetch.
            val contacts = contactsFromManager ?: getContactsManager().GetAllContacts()
            for (contactInfo in contacts) {
                // remove itself from list
                if (contactInfo.GetId() != MyProfile.GetContact()?.GetId()) {
                    val newItem = ABPeerItem.createAbPeerItem(contactInfo).apply {
                        isSelected = getSession().selected.contains(contactInfo.GetId())
                        // isSelected reflects this session's picks and wasSelected reflects people
                        // already in the destination, so one contact can carry both flags.
                        wasSelected = addingParams.members.contains(contactInfo.GetId())
                    }
                    // The item is already built at this point, but a conference contact is
                    // discarded and never added.
                    if (!listOfRemovableItems.contains(contactInfo.GetId())) {
                        listOfItems.add(newItem)
                    }
                }
            }
        }
        // Sorting runs once after either branch, so the final order is whatever
        // ContactsListMutator produces.
        ContactsListMutator.sort(listOfItems)

        return listOfItems
    }

    /**
     * Union of both sets with duplicates collapsed: session {a} and members {b, a} give {a, b}.
     */
    fun getAllSelected(): Set<String> =
        getSession().selected +
                addingParams.members

    fun getGroupItem(
        group: GroupInfo,
        listOfRemovableItems: Set<String>,
        allSelected: Set<String>,
    ): ABGroupItem {
        // The group is copied with conference contacts removed only when some were found; for
        // example, peers {p1, c1} with removable {c1} yield a copy holding {p1}. In both branches
        // the selection marks come from allSelected.
        val listItem = if (listOfRemovableItems.isEmpty()) {
            ABGroupItem.createAbGroupItem(group).apply {
                addAllSelectedPeers(allSelected)
            }
        } else {
            val listOfGroupMembers = group.GetPeers().filterNot {
                listOfRemovableItems.contains(it)
            }.toSet()
            ABGroupItem.createAbGroupItem(group.CopyWithNewPeers(listOfGroupMembers)).apply {
                addAllSelectedPeers(allSelected)
            }
        }
        return listItem
    }

    /**
     * Collects the ids of contacts flagged as the conference special contact; an empty array gives
     * an empty set.
     */
    fun getListOfRemovableItems(contactsFromManager: Array<ContactInfo>) =
        contactsFromManager.filter {
            it.GetSpecialContact() == ContactInfo.SpecialContact.SC_CONFERENCE
        }.map { it.GetId() }.toSet()

    fun inviteToConference() {
        val selectedParticipantsToInvite = getSession().selected

        // A P2P call is expanded into a conference that includes the selected peers. Otherwise the
        // selection is first recorded in ParticipantsStorage and then invited.
        if (ConferenceInvitationHandler.isP2P()) {
            ConferenceInvitationHandler.expandP2PToConference(selectedParticipantsToInvite)
        } else {
            ParticipantsStorage.add(selectedParticipantsToInvite)
            ConferenceInvitationHandler.invitePeers(selectedParticipantsToInvite)
        }
    }

    fun inviteToGroupChat(showHistory: Boolean) {
        // Does nothing unless the destination is a group chat. Each selected id is added with its
        // own call, and the last argument passed is the inverse of showHistory.
        if (addingParams.destination is AddDestination.GroupChat) {
            getSession().selected.forEach { participantId ->
                JniChatManager.GetInstance().AddParticipant(
                    (addingParams.destination as AddDestination.GroupChat).chatId,
                    participantId,
                    null,
                    !showHistory,
                )
            }
        }
    }

    /**
     * Because the subscription is sticky, a deletion event posted earlier is also delivered once
     * this object is registered. Only a Conference destination leads to a close request.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceDeleted) {
        val type = addingParams.destination.type
        // emit is a suspending call, so it runs in viewModelScope and is cancelled together with
        // the ViewModel.
        viewModelScope.launch {
            if (type == Destination.DestinationType.Conference) {
                _onShouldCloseFragment.emit(true)
            }
        }
    }

    fun toggleGroupOpenness(item: ABGroupItem) {
        super.toggleGroupOpenness(item, addingParams.members)
    }

    /**
     * Delegates to the base overload, passing addingParams.members along with the item.
     */
    override fun toggleSelection(item: AddressBookItem) {
        toggleSelection(item, addingParams.members)
    }

    companion object {
        fun provideFactory(
            addingParams: AddingParams,
            session: BaseSelectionSession<String>,
            application: Application,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Creates an instance only when the requested class is AddUserViewModel or one of
                // its supertypes; any other class throws IllegalArgumentException.
                if (modelClass.isAssignableFrom(AddUserViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return AddUserViewModel(addingParams, session, application) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
