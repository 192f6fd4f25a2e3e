/*
 * Hosts the extended status flow: it gets the view model, collects its UI state and hands that
 * state and the `execute` action sink to one of three sub-screens chosen by `state.screen`.
 * One-off events arrive on a separate stream, and `CloseScreen` pops the navigation back stack.
 */
package com.prilavel.gui.extended_status.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.prilavel.gui.extended_status.model.ExtendedStatusEvent
import com.prilavel.gui.extended_status.model.ExtendedStatusScreen
import com.prilavel.gui.extended_status.viewModel.ExtendedStatusViewModel

@Composable
fun ExtendedStatusScreen(
    controller: NavController,
) {
    // `viewModel()` returns the instance held by the nearest ViewModelStoreOwner, so
    // recompositions reuse it instead of creating a new one.
    val viewModel: ExtendedStatusViewModel = viewModel()
    val state by viewModel.uiState.collectAsState()

    // Collection restarts only when the view model or controller changes, and it is cancelled when
    // this composable leaves composition.
    LaunchedEffect(viewModel, controller) {
        viewModel.events.collect { event ->
            when (event) {
                ExtendedStatusEvent.CloseScreen -> controller.popBackStack()
            }
        }
    }


    // All three sub-screens receive the same state and action sink; only the layout differs.
    when (state.screen) {
        ExtendedStatusScreen.MAIN -> {
            ExtendedStatusMainCompose(
                state = state,
                onAction = viewModel::execute
            )
        }

        ExtendedStatusScreen.DURATION -> {
            ExtendedStatusDurationCompose(
                state = state,
                onAction = viewModel::execute
            )
        }
        ExtendedStatusScreen.RECOMMENDED -> {
            ExtendedStatusRecommendedCompose(
                state = state,
                onAction = viewModel::execute
            )
        }
    }
}
