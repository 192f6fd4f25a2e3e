/*
 * Filters the current chat's participant out of the closed extended-status set, changing the
 * caller's set in place, then saves what remains.
 */
package com.prilavel.gui.fragments.chat.viewmodel

internal fun ChatViewModel.isClosedExtStatusUpdate(listStatuses: MutableSet<String>) {
    // Drops each entry equal to p2PChatParticipantId (case-sensitive).
    listStatuses.removeIf { removeClosedStatusIfUserInListWithOpenChat(it) }
    // Saving runs after the removal, so the stored set never keeps the open chat's participant.
    preferences.saveClosedChatExtendedStatuses(listStatuses)
}

private fun ChatViewModel.removeClosedStatusIfUserInListWithOpenChat(participantId: String) =
    participantId.equals(p2PChatParticipantId, false)
