package com.prilavel.tv.gui.fragments.home.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

internal class DisableScrollingEffect {

    // Never returns; stays suspended until the coroutine is cancelled.
    suspend operator fun invoke(scope: CoroutineScope) {
        awaitCancellation()
    }
}
