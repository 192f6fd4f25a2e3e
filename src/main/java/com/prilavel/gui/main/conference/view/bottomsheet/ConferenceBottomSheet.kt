/*
 * Wraps ConferenceBottomSheetContent in a Material3 ModalBottomSheet and gives the sheet's dialog
 * window a navigation bar in the theme background colour. A dismiss request goes to onDismiss.
 * Every other value and callback passes straight through to the content.
 */
package com.prilavel.gui.main.conference.view.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import com.prilavel.gui.main.conference.model.ProgressState
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceRule
import com.prilavel.upcomig_conferences.domain.sealed.ConferenceMode
import com.vc.gui.compose.PrilavelTheme

/**
 * The calendar's sheet for one upcoming conference: [ConferenceBottomSheetContent] in a modal
 * sheet whose dialog navigation bar takes the sheet's background.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConferenceBottomSheet(
    title: String,
    startTime: Long,
    endTime: Long,
    participants: Int,
    isPublic: Boolean,
    link: String,
    owner: String?,
    conferenceId: String,
    mode: ConferenceMode?,
    used: Int,
    capacity: Int,
    description: String,
    sheetState: SheetState,
    recurrenceRules: List<RecurrenceRule>?,
    state: ProgressState,
    onParticipantsClick: () -> Unit,
    onOwnerClick: () -> Unit,
    onServerListClick: (Int?, String) -> Unit,
    onDismiss: () -> Unit,
    onForward: () -> Unit,
) {
    // Window.navigationBarColor takes an ARGB int, so the theme colour is converted here, outside
    // the sheet's content lambda.
    val navBarColor = PrilavelTheme.colors.background.toArgb()
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = PrilavelTheme.colors.background
    ) {
        // The content view's parent gives the sheet's dialog window only when it is a
        // DialogWindowProvider; if the cast fails the bar colour is simply left as it is.
        val window = (LocalView.current.parent as? DialogWindowProvider)?.window
        if (window != null) {
            // SideEffect runs after each applied composition, so the window is changed only once
            // composition succeeds and is set again on every recomposition.
            SideEffect { window.navigationBarColor = navBarColor }
        }
        // The arguments are positional and their order differs from this function's parameter
        // order, so reordering either signature means checking this call argument by argument.
        ConferenceBottomSheetContent(
            title, startTime, endTime, participants, isPublic, link, mode, owner, used, capacity,
            recurrenceRules, description, conferenceId, state, onParticipantsClick, onOwnerClick,
            onServerListClick, onForward
        )
    }
}
