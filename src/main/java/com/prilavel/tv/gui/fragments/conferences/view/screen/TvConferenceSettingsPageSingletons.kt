package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.runtime.Composable
import com.prilavel.tv.gui.fragments.conferences.model.TvConferenceSettingsState
import com.vc.data.conference.ConferenceScheme

/**
 * Holds one shared composable lambda, so every use gets the same instance instead of a new lambda
 * per call.
 */
object TvConferenceSettingsPageSingletons {
    // Settings page filled with fixed sample values; page actions are ignored.
    internal val settingsPageContent: @Composable () -> Unit = {
        TvConferenceSettingsPage(
            ConferenceScheme(4, 100),
            TvConferenceSettingsState(true, false, true, false),
            {}
        )
    }
}
