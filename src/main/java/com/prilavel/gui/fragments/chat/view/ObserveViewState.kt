package com.prilavel.gui.fragments.chat.view

internal suspend fun ChatFragment.observeViewState() {
    viewModel.viewState.collect { viewState ->
        updateViewState(viewState)
    }
}
