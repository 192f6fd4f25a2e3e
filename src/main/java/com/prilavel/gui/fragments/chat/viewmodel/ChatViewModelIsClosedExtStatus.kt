package com.prilavel.gui.fragments.chat.viewmodel

import unnamed.i48

/**
 * Mutates the caller's set in place, then persists the filtered set, so the caller sees the same
 * contents that were saved.
 */
internal fun ChatViewModel.isClosedExtStatusUpdate(listStatuses: MutableSet<String>) {
    // Drops each entry for which i48.W returns true when given the entry and p2PChatParticipantId.
    listStatuses.removeIf { removeClosedStatusIfUserInListWithOpenChat(it) }
    preferences.saveClosedChatExtendedStatuses(listStatuses)
}

private fun ChatViewModel.removeClosedStatusIfUserInListWithOpenChat(participantId: String) =
    i48.W(participantId, p2PChatParticipantId, false)
