/*
 * Holds a stored composable that renders TvCameraPageCompose with fixed sample arguments. The
 * buttons are shown, the back button is focused, and the camera and microphone are off. Two
 * ButtonConfig entries are built from microphone and camera drawables and strings, using the TV
 * card color and empty click handlers.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.home.state.ButtonConfig
import com.prilavel.tv.gui.fragments.home.state.DeviceState
import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.tv.gui.fragments.home.state.TvVideoAudioState
import com.vc.gui.compose.PrilavelColorsPalette
import androidx.compose.runtime.Composable

/**
 * Arguments left out of TvVideoAudioState, such as dynamicState, take the class defaults, here
 * DEVICE_OFF. The argument after the two ButtonConfig entries is null, and the five lambdas that
 * follow ignore their input.
 */
internal object ComposableSingletonsTvCameraPage {

    /**
     * Full screen camera page with visible buttons and sample device state.
     */
    val tvCameraPageSample: @Composable () -> Unit = {
        TvCameraPageCompose(
            HomePageState.HomePageUIState.FullScreenCameraPage.PageState.ButtonsVisible,
            HomePageState.HomePageUIState.FullScreenCameraPage.FocusedButton.BackButton,
            TvVideoAudioState(
                cameraState = DeviceState.DEVICE_OFF,
                microphoneState = DeviceState.DEVICE_OFF,
                requestPermission = false,
                cameraList = ArrayList(),
                currentCameraIndex = 1,
                currentDevice = null,
                ptzEnable = true
            ),
            ButtonConfig(
                R.drawable.ic_mic_on,
                R.string.menu_mute_microphone,
                PrilavelColorsPalette().tvCardColor,
                {}
            ),
            ButtonConfig(
                R.drawable.ic_camera_on,
                R.string.disable_camera,
                PrilavelColorsPalette().tvCardColor,
                {}
            ),
            null,
            {},
            { _ -> },
            {},
            { _ -> },
            { _ -> }
        )
    }
}
