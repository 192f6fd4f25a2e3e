package com.prilavel.gui.fragments.chat.view

internal suspend fun ChatFragment.observeUploadFilesView() {
    viewModel.isUploadRun.collect { isProgressShown ->
        updateUploadFilesView(isProgressShown)
    }
}
