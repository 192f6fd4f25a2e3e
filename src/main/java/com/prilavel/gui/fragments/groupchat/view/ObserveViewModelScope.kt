/*
 * Starts the fragment's view model observers as concurrent child coroutines of the receiver scope,
 * so cancelling that scope stops all ten together.
 */
package com.prilavel.gui.fragments.groupchat.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeViewModelScope(fragment: GroupChatFragment) {
    // Each observer gets its own launch, so one that suspends while collecting does not hold back
    // those after it.
    launch {
        fragment.observeGroupChatItems()
    }

    launch {
        fragment.observeParticipants()
    }

    launch {
        fragment.observeLoadingParticipantsState()
    }

    launch {
        fragment.observeFiles()
    }

    launch {
        fragment.observeMedia()
    }

    launch {
        fragment.observeCloseFragment()
    }

    launch {
        fragment.observeShareMessage()
    }

    launch {
        fragment.observePeerUpdate()
    }

    launch {
        fragment.observeOnMuteChanged()
    }

    launch {
        fragment.observeOnMyRoleChanged()
    }
}
