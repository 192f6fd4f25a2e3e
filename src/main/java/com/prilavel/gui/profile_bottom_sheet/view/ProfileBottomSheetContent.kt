package com.prilavel.gui.profile_bottom_sheet.view

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.prilavel.gui.composable.DialogNavigationBarColor
import com.prilavel.gui.profile_bottom_sheet.model.ProfileBottomSheetUiState
import com.vc.gui.compose.PrilavelTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bottom sheet with profile info and actions.
 *
 * Most actions are wrapped with closeThen, which dismisses the sheet
 * and then runs the action from a coroutine.
 *
 * @param state UI state.
 * @param onDismiss Called when the sheet is dismissed.
 */
@Composable
fun ProfileBottomSheetContent(
    state: ProfileBottomSheetUiState,
    onDismiss: () -> Unit,
    onCall: () -> Unit,
    onMessage: () -> Unit,
    onShare: () -> Unit,
    onBlock: () -> Unit,
    onOpenMedia: () -> Unit,
    onReport: () -> Unit,
    onNoteChange: (String) -> Unit,
    onDelete: () -> Unit,
) {
    // Set through onFlagStateChange from the body; while true, sheet drag gestures are disabled so
    // the sheet cannot be swiped away.
    var isFlagged by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // With partial expansion skipped, the sheet is either fully expanded or hidden, with no
    // half-open resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetGesturesEnabled = !isFlagged,
        containerColor = PrilavelTheme.colors.settingBackground,
        dragHandle = { dragHandleContent() },
    ) {
        DialogNavigationBarColor(PrilavelTheme.colors.settingBackground)
        // onOpenMedia, onReport and onNoteChange are passed straight through and keep the sheet
        // open; the other actions close it first.
        ProfileBottomSheetBody(
            state = state,
            onCall = { scope.closeThen(onDismiss, onCall) },
            onMessage = { scope.closeThen(onDismiss, onMessage) },
            onShare = { scope.closeThen(onDismiss, onShare) },
            onBlock = { scope.closeThen(onDismiss, onBlock) },
            onOpenMedia = onOpenMedia,
            onReport = onReport,
            onFlagStateChange = { isFlagged = it },
            onNoteChange = onNoteChange,
            onDelete = { scope.closeThen(onDismiss, onDelete) },
        )
    }
}

/**
 * Runs onDismiss before the action inside one launched coroutine, so the sheet is told to close
 * first and the action follows on the same dispatch. Neither call suspends, so the action is not
 * delayed until the hide animation ends.
 */
private fun CoroutineScope.closeThen(
    onDismiss: () -> Unit,
    action: () -> Unit,
) {
    launch {
        onDismiss()
        action()
    }
}
