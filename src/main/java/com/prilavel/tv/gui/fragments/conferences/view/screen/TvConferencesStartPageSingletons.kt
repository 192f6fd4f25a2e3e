package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.runtime.Composable
import com.prilavel.tv.gui.sidebar.SidebarState

/**
 * Holds one shared composable lambda, so the start page lambda is created once and reused.
 */
object TvConferencesStartPageSingletons {
    // Start page with a closed sidebar; page actions are ignored.
    internal val startPageContent: @Composable () -> Unit = {
        TvConferencesStartPage(
            SidebarState.SidebarClosed,
            {}
        )
    }
}
