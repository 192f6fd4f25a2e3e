/*
 * Keeps one stored composable that renders the conference mode page with a closed sidebar, four
 * true flags, the Role mode and three fixed text values, so callers can show it without building
 * any arguments.
 */
package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.runtime.Composable
import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState
import com.prilavel.tv.gui.sidebar.SidebarState

object TvConferencesModePageSingletons {
    // Mode page filled with fixed sample values; page actions are ignored.
    internal val modePageContent: @Composable () -> Unit = {
        TvConferencesModePage(
            SidebarState.SidebarClosed,
            true,
            true,
            true,
            true,
            TvConferencePageState.ConferenceMode.Role,
            "(6x420)",
            "(49x49)",
            "(49x49)",
            {}
        )
    }
}
