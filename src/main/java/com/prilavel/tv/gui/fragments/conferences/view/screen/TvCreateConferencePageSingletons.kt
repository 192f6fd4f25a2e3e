/*
 * Keeps one stored composable for the create-conference page, whose arguments are a closed
 * sidebar, a name wrapped in TextValue.TextString, a false flag, the numbers 15 and 60, and a
 * string.
 */
package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.runtime.Composable
import com.prilavel.tv.gui.sidebar.SidebarState
import com.vc.utils.TextValue

object TvCreateConferencePageSingletons {

    // Create-conference page filled with fixed sample values; page actions are ignored.
    internal val createConferencePageContent: @Composable () -> Unit = {
        TvCreateConferencePage(
            SidebarState.SidebarClosed,
            TextValue.TextString("Name"),
            false,
            15,
            60,
            "Autoselector",
            {}
        )
    }
}
