/*
 * Keeps two stored composables for conference screens: one for a navigation destination that
 * embeds the add-users fragment with a creation-mode bundle flag and never reads its back stack
 * entry, and one that shows the conferences page without arguments.
 */
package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.runtime.Composable
import com.prilavel.tv.gui.fragments.TvAddUsersToConferenceFragment
import com.prilavel.tv.navigation.FragmentComposable
import androidx.compose.animation.AnimatedContentScope
import androidx.core.os.bundleOf
import androidx.navigation.NavBackStackEntry

object TvConferencesPageSingletons {

    // Hosts the add-users fragment, opened in conference creation mode.
    internal val addUsersContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        FragmentComposable(
            TvAddUsersToConferenceFragment::class.java,
            bundleOf("is_create_mode" to true)
        )
    }

    internal val conferencesPageContent: @Composable () -> Unit = {
        TvConferencesPage()
    }
}
