/*
 * Suspend extensions on ChatFragment that start collecting view-model flows into their collectors;
 * each call suspends for as long as its collection runs.
 */
package com.prilavel.gui.fragments.chat.view


suspend fun ChatFragment.observeScrollToItemPositionOnce() {
    this.observeScrollToItemPosition()
}

suspend fun ChatFragment.collectChatIdChanges() {
    viewModel.chatId.collect(ChatIdCollector(this))
}

suspend fun ChatFragment.collectParticipantStatus() {
    viewModel.participantStatus.collect(ParticipantStatusCollector(this))
}
