package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.runtime.Composable
import com.prilavel.tv.gui.sidebar.SidebarState
import androidx.compose.ui.focus.FocusRequester

/**
 * Holds one shared composable lambda; each call builds a fresh FocusRequester, so that argument is
 * not shared between uses.
 */
object TvConferencesNamePageSingletons {
    // Name page filled with fixed sample values; page actions are ignored.
    internal val namePageContent: @Composable () -> Unit = {
        TvConferencesNamePage(
            SidebarState.SidebarClosed,
            FocusRequester(),
            "Conf",
            false,
            {}
        )
    }
}
