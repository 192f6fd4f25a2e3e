package com.prilavel.gui.profile_bottom_sheet.view

import androidx.compose.material3.ExperimentalMaterial3Api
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
 * @param uiState UI state.
 * @param onDismiss Called when the sheet is dismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileBottomSheetContent(
    uiState: ProfileBottomSheetUiState,
    onProfileClick: () -> Unit,
    onSettings: () -> Unit,
    onAbout: () -> Unit,
    onDndSettings: () -> Unit,
    onStatusSettings: () -> Unit,
    setOnline: () -> Unit,
    setDnd: () -> Unit,
    setEmoji: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // With partial expansion skipped, the sheet is either fully expanded or hidden, with no
    // half-open resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = PrilavelTheme.colors.settingBackground,
    ) {
        DialogNavigationBarColor(PrilavelTheme.colors.settingBackground)
        // The status buttons and the emoji keep the sheet open; the other actions close it first.
        ProfileBottomSheetBody(
            uiState = uiState,
            onProfileClick = { scope.closeThen(onDismiss, onProfileClick) },
            onSettings = { scope.closeThen(onDismiss, onSettings) },
            onAbout = { scope.closeThen(onDismiss, onAbout) },
            onDndSettings = { scope.closeThen(onDismiss, onDndSettings) },
            onStatusSettings = { scope.closeThen(onDismiss, onStatusSettings) },
            setOnline = setOnline,
            setDnd = setDnd,
            setEmoji = setEmoji,
            onDismiss = onDismiss,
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
