/*
 * Starts profile observation by asking the view model to refresh details and status, then running
 * each of the fragment's observers concurrently in this scope.
 */
package com.prilavel.gui.profile.view.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.observeProfileData(fragment: ProfileFragment) {
    fragment.viewModel.updateDetailsInfo()
    fragment.viewModel.updateStatusInfo()

    // Separate launches keep one suspending observer from blocking the observers launched after
    // it.
    launch { fragment.observeProfileItems() }
    launch { fragment.observeLicenseCallbackState() }
    launch { fragment.observeMedia() }
    launch { fragment.observeFiles() }
    launch { fragment.observeCalls() }
    launch { fragment.observeShareMessage() }
    launch { fragment.observeOpenChat() }
    launch { fragment.observeMakeCall() }
}
