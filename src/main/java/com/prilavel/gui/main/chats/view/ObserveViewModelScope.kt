package com.prilavel.gui.main.chats.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts each of the fragment's observers in its own coroutine within the given scope
private fun ChatsListFragment.observeViewModelScope(scope: CoroutineScope) {
    // Each observer gets its own coroutine, so one suspending collector does not block the others.
    scope.launch { observeUiState() }
    scope.launch { observeSelectionMode() }
    scope.launch { observeOnArchiveAppearedFlow() }
    scope.launch { observeOnFavChatCreated() }
    scope.launch { observeOnMediaForShareStateChanged() }
    scope.launch { observeForceArchiveUpdate() }
}
