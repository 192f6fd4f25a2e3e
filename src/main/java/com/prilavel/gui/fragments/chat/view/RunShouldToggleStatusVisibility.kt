package com.prilavel.gui.fragments.chat.view

internal suspend fun ChatFragment.runShouldToggleStatusVisibility() {
    observeShouldToggleStatusVisibility()
}
