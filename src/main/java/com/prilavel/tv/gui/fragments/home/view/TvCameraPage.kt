package com.prilavel.tv.gui.fragments.home.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.state.HomePageState.HomePageUIState.FullScreenCameraPage
import com.prilavel.tv.gui.fragments.home.view_models.TvHomeViewModel
import com.prilavel.tv.gui.fragments.home.view_models.TvVideoAudioButtonsController

/**
 * The home screen's full-screen camera page: the camera page with its buttons, whose back, PTZ and
 * settings clicks go to the home view model as actions.
 */
@Composable
fun TvCameraPage(
    model: TvHomeViewModel,
    pageState: FullScreenCameraPage.PageState,
    focusedButton: FullScreenCameraPage.FocusedButton,
) {
    val buttonsController: TvVideoAudioButtonsController = viewModel()
    // The buttons follow the current devices each time the page is shown.
    LaunchedEffect(buttonsController) { buttonsController.setupButtons() }
    TvFullScreenCameraPage(
        onDismiss = { model.action(HomeScreenAction.HomeNavigationAction.CloseFullScreenCameraView) },
        onPtzClick = { model.action(HomeScreenAction.CameraPageActions.OpenPtzDialog(it)) },
        onSettingsClick = { model.action(HomeScreenAction.CameraPageActions.OpenSettings) },
        tvVideoAudioButtonsController = buttonsController
    )
}
