package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.runtime.Composable
import com.prilavel.tv.gui.fragments.TvAddUsersToConferenceFragment
import com.prilavel.tv.navigation.FragmentComposable
import unnamed.eb6
import unnamed.hc
import unnamed.`in`
import unnamed.nt5

/**
 * Holds shared composable lambdas so that the same instances are reused on every access.
 */
object TvConferencesPageSingletons {

    // Hosts the add-users fragment, opened in conference creation mode.
    internal val addUsersContent: @Composable `in`.(nt5) -> Unit = {
        FragmentComposable(
            TvAddUsersToConferenceFragment::class.java,
            hc.i(eb6("is_create_mode", true))
        )
    }

    /**
     * Shows the conferences page with no arguments; any state it needs comes from within the page.
     */
    internal val conferencesPageContent: @Composable () -> Unit = {
        TvConferencesPage()
    }
}
