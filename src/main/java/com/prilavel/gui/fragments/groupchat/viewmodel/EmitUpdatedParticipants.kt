/*
 * For each id in order, replaces its list item, then emits the id on _shouldUpdatePeer.
 */
package com.prilavel.gui.fragments.groupchat.viewmodel

internal suspend fun GroupChatViewModel.emitUpdatedParticipants(filteredList: List<String>) {
    filteredList.forEach { participantId ->
        updateItemInGroupChatList(getUpdatedParticipant(participantId))
        _shouldUpdatePeer.emit(participantId)
    }
}
