/*
 * Starts each chat-screen observer as its own coroutine in the given scope, so they all stop when
 * that scope is cancelled. Collectors that never finish would hold up every collector after them
 * if run in one coroutine, so each gets its own launch.
 */
package com.prilavel.gui.fragments.chat.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the Job of the last launch, because with returns its block's final value.
 */
internal fun ChatFragment.observeViewModel(scope: CoroutineScope) = with(scope) {
    launch { observeChatItems() }
    launch { observeSelectedItems() }
    launch { observeViewState() }
    launch { observeUnreadView() }
    launch { observeUploadFilesView() }
    launch { observeSearchResult() }

    // The extended status and its closed flag both redraw the same view, so a change to either one
    // refreshes it.
    launch {
        viewModel.extStatus.collect {
            setExtendedStatusView()
        }
    }

    launch {
        viewModel.isClosedExtStatus.collect {
            setExtendedStatusView()
        }
    }

    launch {
        viewModel.chatAvatar.collect { bitmap ->
            updateAvatar(bitmap)
        }
    }

    launch { observeMuted() }
    launch { observeIsInBan() }
    launch { collectChatIdChanges() }
    launch { collectParticipantStatus() }
    launch { observeScrollToItemPositionOnce() }
    // Inside with(scope), this is the coroutine scope, so the fragment is passed explicitly.
    launch { observeTitle(this@observeViewModel) }
    launch { observeSubTitle(this@observeViewModel) }
    launch { observeEmoji(this@observeViewModel) }
    launch { observePinnedForChat(this@observeViewModel) }
    launch { observeParticipantsStep(this@observeViewModel) }
    launch { observeShowUpdateItemStep(this@observeViewModel) }
    launch { observeBotButtonClicks(this@observeViewModel) }
    launch { runFoundMessageId() }
    launch { runIsInAb() }
    launch { runMakeCallStateChange() }
    launch { runOnChatDeleted() }
    launch { runOnRoleChanged() }
    launch { runOpenCreateConference() }
    launch { runShouldToggleStatusVisibility() }
    launch { runShowSnackBar() }
    launch { observePinnedMessages(this@observeViewModel) }
}
