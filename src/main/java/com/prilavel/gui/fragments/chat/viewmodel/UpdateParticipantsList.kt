/*
 * Replaces the participants state with the new list, then recomputes the peers count description.
 */
package com.prilavel.gui.fragments.chat.viewmodel

import kotlinx.coroutines.flow.update

internal fun ChatViewModel.updateParticipantsList(participantList: List<String>) {
    _participants.update {
        participantList
    }
    setPeersCountDescription()
}
