package com.prilavel.gui.fragments.chat.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each collector runs in its own child coroutine of the given scope, so one long-running collect
 * never blocks the others, and cancelling the scope stops them all together.
 */
internal fun ChatFragment.observeViewModel(scope: CoroutineScope) = with(scope) {
    launch { observeViewModelPart1(this@observeViewModel) }
    launch { observeViewModelPart2(this@observeViewModel) }
    launch { observeViewModelPart3(this@observeViewModel) }
    launch { observeViewModelPart4(this@observeViewModel) }
    launch { observeViewModelPart5(this@observeViewModel) }
    launch { observeViewModelPart6(this@observeViewModel) }

    // Both the extended status and its closed flag feed the same view, so a change in either one
    // redraws it.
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

    // Each new avatar bitmap from the view model is passed straight to updateAvatar as it arrives.
    launch {
        viewModel.chatAvatar.collect { bitmap ->
            updateAvatar(bitmap)
        }
    }

    launch { observeViewModelPart10(this@observeViewModel) }
    launch { observeViewModelPart11(this@observeViewModel) }
    launch { observeViewModelPart12(this@observeViewModel) }
    launch { observeViewModelPart13(this@observeViewModel) }
    launch { observeViewModelPart14(this@observeViewModel) }
    launch { observeViewModelPart15(this@observeViewModel) }
    launch { observeViewModelPart16(this@observeViewModel) }
    launch { observeViewModelPart17(this@observeViewModel) }
    launch { observeViewModelPart18(this@observeViewModel) }
    launch { observeViewModelPart19(this@observeViewModel) }
    launch { observeViewModelPart20(this@observeViewModel) }
    launch { observeViewModelPart21(this@observeViewModel) }
    launch { observeViewModelPart22(this@observeViewModel) }
    launch { observeViewModelPart23(this@observeViewModel) }
    launch { observeViewModelPart24(this@observeViewModel) }
    launch { observeViewModelPart25(this@observeViewModel) }
    launch { observeViewModelPart26(this@observeViewModel) }
    launch { observeViewModelPart27(this@observeViewModel) }
    launch { observeViewModelPart28(this@observeViewModel) }
    launch { observeViewModelPart29(this@observeViewModel) }
    launch { observeViewModelPart30(this@observeViewModel) }
}
