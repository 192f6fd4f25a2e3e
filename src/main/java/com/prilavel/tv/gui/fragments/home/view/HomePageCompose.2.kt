/*
 * Draws the local camera preview as a horizontally offset column: a row holding the rotated
 * self-view bitmap, when one is given, and a camera control beside it, with a legacy control panel
 * below the row. Focusing the camera image on older platforms raises a flag that shows that panel,
 * and a keyed effect clears the flag three seconds later.
 */
package com.prilavel.tv.gui.fragments.home.view

import android.graphics.Bitmap
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prilavel.gui.main.conference.view.applyRotation
import com.prilavel.videochat.R
import kotlinx.coroutines.delay

@Composable
internal fun SelfViewLayout(
    modifier: Modifier = Modifier,
    selfviewBitmap: Bitmap?,
    leftTopOffset: State<Float>,
    onToggleLegacyCameraOff: () -> Unit,
    onToggleCameraOff: () -> Unit
) {
    val isLegacyCameraControlsShown = remember { mutableStateOf(false) }
    val isCameraControlsShown = remember { mutableStateOf(false) }
    // The effect restarts whenever the flag changes; turning it true starts a 3000 ms countdown
    // that hides the panel, while the restart on false only sets false again.
    LaunchedEffect(isLegacyCameraControlsShown.value) {
        delay(3000)
        isLegacyCameraControlsShown.value = false
    }
    LaunchedEffect(isCameraControlsShown.value) {
        delay(3000)
        isCameraControlsShown.value = false
    }

    // Reading the state here recomposes on change; a value of 24f shifts the column 24 dp right.
    Column(
        modifier = modifier.offset(leftTopOffset.value.dp, 0.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            selfviewBitmap?.let {
                // This global is assigned on every composition in which a bitmap is present.
                AppConfig.rotationConfigApp = ConfigRotationApp.APPLY_ROTATION
                // The painter is remembered per bitmap instance, so a new frame object builds a
                // new painter.
                Image(
                    modifier = Modifier
                        .focusable(false)
                        .applyRotation()
                        .size(height = 106.dp, width = 191.dp),
                    painter = remember(selfviewBitmap) { BitmapPainter(image = selfviewBitmap.asImageBitmap()) },
                    contentScale = ContentScale.FillBounds,
                    contentDescription = ""
                )
            }
            // Below API 24 a focusable drawable stands in for CameraButton.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Image(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .onFocusChanged {
                            if (it.isFocused) isLegacyCameraControlsShown.value = true
                        }
                        .focusable(),
                    painter = painterResource(id = R.drawable.ic_vw_conf_camera_off),
                    contentDescription = ""
                )
            } else {
                CameraButton(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    isLocal = true
                )
            }
        }
        // The panel appears under the row only while the focus flag is true.
        if (isLegacyCameraControlsShown.value) {
            LegacyCameraControls(onToggleLegacyCameraOff)
        }
        if (isCameraControlsShown.value) {
            CameraControls()
        }
    }
}
