package com.prilavel.tv.gui.fragments.home.view

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.tv.gui.fragments.home.state.DeviceState
import com.prilavel.tv.gui.fragments.home.TvVideoAudioController
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.views.opengl.GFXSelfviewSurface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

// Factory for the self-view surface hosted in an AndroidView.
private fun createSelfviewSurface(context: Context) = GFXSelfviewSurface(context)

// Shows the self-view only while the camera is on.
private fun updateSelfviewSurface(deviceState: DeviceState, surface: GFXSelfviewSurface) {
    // Full mode is set before show(true) so the surface is in full mode when it becomes visible.
    // When the camera is not on, the mode is left unchanged and the surface is only hidden.
    if (deviceState == DeviceState.DEVICE_ON) surface.setModeFull()
    surface.show(deviceState == DeviceState.DEVICE_ON)
}

@Composable
fun SelfViewLayout(
    modifier: Modifier,
    videoView: Bitmap?,
    hasButtonFocus: Boolean,
) {
    // Recomposes whenever the controller's shared state changes, so both indicators and the
    // self-view follow the same snapshot.
    val videoAndAudioState by TvVideoAudioController.videoAndAudioState.collectAsState()

    val border = if (hasButtonFocus) {
        focusBorder(PrilavelTheme.dimens.focusedStrokeWidth)
    } else {
        // A zero-width border is used instead of omitting the modifier, so the modifier chain
        // keeps the same shape whether or not the button has focus.
        focusBorder(0.dp)
    }
    val cardColor = if (!hasButtonFocus) {
        PrilavelTheme.colors.tvCardColor
    } else {
        PrilavelTheme.colors.tvCardFocusedColor
    }
    Surface(
        modifier = modifier.border(border.width, border.brush, PrilavelTheme.shapes.medium),
        shape = PrilavelTheme.shapes.medium,
        color = cardColor,
    ) {
        SelfView(
            Modifier.fillMaxSize().withDefaults(),
            videoAndAudioState.cameraState,
            videoView,
            false,
        )

        Row(
            modifier = Modifier.withDefaults().padding(start = 12.dp, top = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StatefulIconButton(
                state = videoAndAudioState.microphoneState,
                icon = com.prilavel.media.R.drawable.ic_mic_off,
                contentDescription = com.prilavel.media.R.string.mic_is_off,
            )
            Spacer(Modifier.width(8.dp).withDefaults())
            StatefulIconButton(
                state = videoAndAudioState.cameraState,
                icon = com.prilavel.media.R.drawable.ic_camera_off,
                contentDescription = com.prilavel.media.R.string.cam_is_off,
            )
        }
    }
}

@Composable
fun StatefulIconButton(
    state: DeviceState,
    icon: Int,
    contentDescription: Int,
) {
    // Renders nothing while the device is on. The icon appears only for other states, so an empty
    // row means both microphone and camera are on.
    if (state != DeviceState.DEVICE_ON) {
        Box(
            modifier = Modifier
                .size(34.6.dp)
                .withDefaults()
                .background(PrilavelTheme.colors.accent2.copy(alpha = 0.4f), PrilavelTheme.shapes.medium),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = stringResource(contentDescription),
                modifier = Modifier.size(21.5.dp),
                tint = Color.Unspecified,
            )
        }
    }
}

// Holds the scroll mutex with top priority so user input cannot scroll.
fun disableScrolling(
    state: ScrollableState,
    scope: CoroutineScope
) {
    // The job is not returned, so the caller cannot cancel it separately; its lifetime is tied
    // entirely to the scope.
    scope.launch {
        // The scroll block never returns on its own, so user scrolling stays blocked until the
        // scope is cancelled. Cancelling the scope is the only way to re-enable scrolling.
        state.scroll(MutatePriority.PreventUserInput) { awaitCancellation() }
    }
}
