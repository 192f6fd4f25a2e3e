/*
 * Draws a full-screen TV camera page in Compose: a self-view preview above a row of buttons that
 * the remote can move between, all inside the app theme. The root box catches remote keys for
 * back, AI crop mode and microphone mute before the content sees them.
 * TvVideoAudioButtonsController is the shared source for the whole page. Its camera, mic,
 * camera-id and PTZ flows drive the self view and the buttons, its click methods are what both the
 * keys and the buttons call, and its permission flow starts camera permission requests. Toggle
 * buttons take a per-state config cached by the remember helpers and are drawn by StatefulButton,
 * while plain action buttons use IconFocusableButton.
 */
package com.prilavel.tv.gui.fragments.home.view

import android.view.KeyEvent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prilavel.libs.TCAICropManager
import com.prilavel.tv.gui.fragments.home.model.ButtonConfig
import com.prilavel.tv.gui.fragments.home.model.ButtonState
import android.graphics.Bitmap
import com.prilavel.tv.gui.fragments.home.state.DeviceState
import com.prilavel.tv.gui.fragments.home.view_models.TvVideoAudioButtonsController
import com.prilavel.tv.utils.PermissionsManagerDelegate
import com.prilavel.videochat.R
import com.vc.data.contacts.MyProfile
import com.vc.gui.compose.PrilavelColorsPalette
import com.vc.gui.compose.PrilavelTheme
import com.vc.hwlib.DeviceInfo

/**
 * Entry composable for the page. The callbacks are passed on to the buttons and key handler as
 * they are, so dismissing, opening PTZ for a camera id and opening settings are all handled by the
 * caller, not here.
 */
@Composable
fun TvFullScreenCameraPage(
    onDismiss: () -> Unit,
    onPtzClick: (String) -> Unit,
    onSettingsClick: () -> Unit,
    tvVideoAudioButtonsController: TvVideoAudioButtonsController
) {
    PrilavelTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(PrilavelTheme.colors.tvBackgroundColor)
                .onKeyEvent { keyEvent ->
                    val keyCode: Int = keyEvent.nativeKeyEvent.keyCode
                    // Every handled key returns true on both its down and its up event, so neither
                    // event reaches other handlers, but the action runs only on ACTION_DOWN. For
                    // example, one Back press gives a down event, which calls onDismiss, then an
                    // up event, which is consumed and does nothing.
                    val isDown = keyEvent.nativeKeyEvent.action == KeyEvent.ACTION_DOWN
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            if (isDown) onDismiss()
                            true
                        }
                        // Key code 288 is treated exactly like KEYCODE_P, and each down event
                        // toggles the mode through TCAICropManager.switchAiMode().
                        KeyEvent.KEYCODE_P, 288 -> {
                            if (isDown) TCAICropManager.switchAiMode()
                            true
                        }
                        KeyEvent.KEYCODE_MUTE -> {
                            // Uses the same controller call as the on-screen mic button, so the
                            // key and the button always agree on the mic state.
                            if (isDown) tvVideoAudioButtonsController.performMicButtonClick()
                            true
                        }
                        KeyEvent.KEYCODE_VOLUME_MUTE -> {
                            // The volume-mute key toggles the mic only when
                            // DeviceInfo.IsMinrrayUT30() returns true, but the key is consumed on
                            // every device, so it never reaches the system volume handling from
                            // this page.
                            if (isDown && DeviceInfo.IsMinrrayUT30()) {
                                tvVideoAudioButtonsController.performMicButtonClick()
                            }
                            true
                        }
                        else -> false
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Box {
                // The camera state is collected once here, with lifecycle awareness, and shared by
                // both SelfView and ButtonsRow so the preview and the camera button always show
                // the same state.
                val cameraButtonState by tvVideoAudioButtonsController.cameraButtonState.collectAsStateWithLifecycle()
                val context = LocalContext.current

                // The Unit key starts this collector once for the life of this composition and
                // restarts it only if the composition is recreated. Each emitted value, true or
                // false, leads to the same permission request.
                LaunchedEffect(Unit) {
                    tvVideoAudioButtonsController.requestPermission.collect { requestCameraPermission ->
                        when (requestCameraPermission) {
                            // Assumes the composition's context is a FragmentActivity; the cast
                            // throws if the page is hosted anywhere else.
                            true -> PermissionsManagerDelegate.requestCameraPermission(context as FragmentActivity)
                            false -> PermissionsManagerDelegate.requestCameraPermission(context as FragmentActivity)
                        }
                    }
                }

                Column(
                    modifier = Modifier.fillMaxSize().padding(18.dp)
                ) {
                    // The preview takes weight 1 and the buttons weight 0.15. After the 18 dp
                    // spacer, the preview gets 1/1.15 of the remaining column height, about 87
                    // percent, and the buttons get about 13 percent.
                    SelfView(
                        modifier = Modifier.padding(horizontal = 136.dp).fillMaxSize().weight(1f),
                        cameraState = cameraButtonState,
                        contactImage = MyProfile.GetContact().GetRoundedBitmapLarge(),
                        isInCallFragment = true
                    )

                    Spacer(modifier = Modifier.height(18.dp))
                    ButtonsRow(
                        modifier = Modifier.weight(0.15f),
                        tvVideoAudioButtonsController = tvVideoAudioButtonsController,
                        cameraState = cameraButtonState,
                        onDismiss = onDismiss,
                        onPtzClick = onPtzClick,
                        onSettingsClick = onSettingsClick
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun IconFocusableButton(
    iconRes: Int,
    iconDescription: Int,
    textRes: Int? = null,
    onClick: () -> Unit,
    focusable: Boolean,
    onFocus: (() -> Unit)? = {},
    modifier: Modifier
) {
    // Per-button focus flag, set by onFocusChanged. It picks the border and the card colour, so a
    // focus change recomposes only this button.
    val isFocused = remember { mutableStateOf(false) }

    // The focusable flag picks the focus modifier. True uses tvFocusableWithSideMenu, which passes
    // onFocus as the D-pad-left side-menu action. False uses plain tvFocusable and ignores
    // onFocus. The two branches otherwise draw the same card.
    if (focusable) {
        val borderModifier = if (isFocused.value) {
            val borderColor = Color.White
            val borderWidth = PrilavelTheme.dimens.focusedStrokeWidth
            // A focused button gets a white border of the theme's focusedStrokeWidth. An unfocused
            // one still gets a border, 0 dp and transparent, so the modifier chain has the same
            // shape in both states.
            modifier.border(BorderStroke(borderWidth, borderColor), RoundedCornerShape(4.dp))
        } else {
            val borderColor = Color.Transparent
            val borderWidth = 0.dp
            modifier.border(BorderStroke(borderWidth, borderColor), RoundedCornerShape(4.dp))
        }

        Card(
            modifier = borderModifier
                .onFocusChanged { isFocused.value = it.isFocused }
                .tvFocusableWithSideMenu(onClick = { onClick() }, onDpadLeftGoToSideMenu = onFocus),
            shape = RoundedCornerShape(size = 6.dp),
            backgroundColor = if (!isFocused.value) PrilavelTheme.colors.tvCardColor
            else PrilavelTheme.colors.tvCardFocusedColor,
            elevation = 0.dp
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 15.5.dp).wrapContentSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = stringResource(iconDescription),
                    modifier = Modifier.size(19.dp),
                    tint = Color.White
                )
                // With no textRes the button shows only the icon, as the settings button does. The
                // text is then dropped along with its 8 dp spacer.
                if (textRes != null) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(textRes),
                        color = PrilavelTheme.colors.primaryText,
                        textAlign = TextAlign.Center,
                        style = PrilavelTheme.typo.body2
                    )
                }
            }
        }

    } else {
        val borderModifier = if (isFocused.value) {
            modifier.border(
                BorderStroke(
                    width = PrilavelTheme.dimens.focusedStrokeWidth,
                    color = Color.White
                ),
                RoundedCornerShape(4.dp)
            )
        } else {
            modifier.border(
                BorderStroke(
                    width = 0.dp,
                    color = Color.Transparent
                ),
                RoundedCornerShape(4.dp)
            )
        }

        Card(
            modifier = borderModifier
                .onFocusChanged { isFocused.value = it.isFocused }
                .tvFocusable(onClick = { onClick() }),
            shape = RoundedCornerShape(size = 6.dp),
            backgroundColor = if (!isFocused.value) PrilavelTheme.colors.tvCardColor
            else PrilavelTheme.colors.tvCardFocusedColor,
            elevation = 0.dp
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 15.5.dp).wrapContentSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = stringResource(iconDescription),
                    modifier = Modifier.size(19.dp),
                    tint = Color.White
                )
                if (textRes != null) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(textRes),
                        color = PrilavelTheme.colors.primaryText,
                        textAlign = TextAlign.Center,
                        style = PrilavelTheme.typo.body2
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StatefulButton(
    buttonState: ButtonState,
    buttonConfig: ButtonConfig,
    modifier: Modifier
) {
    // Focus state for this button alone. Together with buttonState it picks one of four background
    // colours.
    val isFocused = remember { mutableStateOf(false) }

    // The colour is chosen from buttonState and focus. BUTTON_ON and focused gives
    // tvCardFocusedColor. BUTTON_ON and unfocused gives buttonConfig.backgroundColor. Any other
    // state gives accent2 at alpha 0.65 when focused and 0.41 when not. This means the config's
    // own backgroundColor is read only in the BUTTON_ON case.
    val backgroundColor = if (isFocused.value) {
        when (buttonState) {
            ButtonState.BUTTON_ON -> PrilavelTheme.colors.tvCardFocusedColor
            else -> PrilavelTheme.colors.accent2.copy(alpha = 0.65f)
        }
    } else {
        when (buttonState) {
            ButtonState.BUTTON_ON -> buttonConfig.backgroundColor
            else -> PrilavelTheme.colors.accent2.copy(alpha = 0.41f)
        }
    }

    Card(
        modifier = modifier.fillMaxHeight()
            .fillMaxWidth()
            .border(
                if (isFocused.value) BorderStroke(
                    PrilavelTheme.dimens.focusedStrokeWidth,
                    Color.White
                )
                else BorderStroke(0.dp, Color.Transparent),
                RoundedCornerShape(4.dp)
            )
            .onFocusChanged { isFocused.value = it.isFocused }
            .tvFocusable(onClick = { buttonConfig.onClick() }),
        shape = RoundedCornerShape(size = 6.dp),
        backgroundColor = backgroundColor,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 15.5.dp).wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(buttonConfig.iconRes),
                contentDescription = stringResource(buttonConfig.textRes),
                modifier = Modifier.size(19.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(buttonConfig.textRes),
                color = PrilavelTheme.colors.primaryText,
                textAlign = TextAlign.Center,
                style = PrilavelTheme.typo.body2,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun ButtonsRow(
    modifier: Modifier,
    tvVideoAudioButtonsController: TvVideoAudioButtonsController,
    cameraState: ButtonState,
    onDismiss: () -> Unit,
    onPtzClick: (String) -> Unit,
    onSettingsClick: () -> Unit
) {

    // Layout runs left to right: back, a 0.1 weight gap, a weight 1 group of toggles, a 0.1 weight
    // gap, then settings. Back and settings have no weight, so they are measured first. The toggle
    // group gets 1/1.2 of the width left over, about 83 percent.
    Row(
        modifier = modifier.fillMaxWidth().fillMaxHeight(),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        IconFocusableButton(
            iconRes = R.drawable.ic_return,
            iconDescription = com.prilavel.media.R.string.back,
            textRes = com.prilavel.media.R.string.back,
            onClick = onDismiss,
            modifier = Modifier.fillMaxHeight(),
            focusable = false
        )
        Spacer(Modifier.weight(0.1f))
        Row(
            modifier = Modifier.weight(1f)
        ) {
            // The mic state is collected here, while the camera state arrives already collected
            // from the page, so this row recomposes on mic changes without the page doing so.
            val micButtonState by tvVideoAudioButtonsController.micButtonState.collectAsState()

            StatefulButton(
                buttonState = micButtonState,
                buttonConfig = rememberMicButtonConfig(
                    micButtonState = micButtonState,
                    viewModel = tvVideoAudioButtonsController
                ),
                modifier = Modifier.weight(1f),
            )

            // Mic and camera each take weight 1, as does the PTZ button when it is shown. After
            // the two 12 dp spacers, the group's width is split into halves without PTZ or thirds
            // with it. The second spacer stays even when PTZ is hidden.
            Spacer(Modifier.width(12.dp))

            StatefulButton(
                buttonState = cameraState,
                buttonConfig = rememberCameraButtonConfig(
                    cameraState = cameraState,
                    viewModel = tvVideoAudioButtonsController
                ),
                modifier = Modifier.weight(1f),
            )

            Spacer(Modifier.width(12.dp))

            val currentCameraId by tvVideoAudioButtonsController.currentCameraId.collectAsState()
            val isPtzActive by tvVideoAudioButtonsController.ptzEnable.collectAsState()

            // The PTZ button is shown only while the controller's ptzEnable flow is true. Its
            // click passes the camera id collected at the last recomposition.
            if (isPtzActive) {
                IconFocusableButton(
                    iconRes = R.drawable.ic_ptz_control,
                    iconDescription = com.prilavel.media.R.string.ptz_dialog_title,
                    textRes = com.prilavel.media.R.string.ptz_dialog_title,
                    onClick = { onPtzClick(currentCameraId) },
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    focusable = false
                )
            }
        }
        Spacer(Modifier.weight(0.1f))
        IconFocusableButton(
            iconRes = com.prilavel.media.R.drawable.ic_setting_menu,
            iconDescription = com.prilavel.media.R.string.title_settings_toolbar,
            onClick = onSettingsClick,
            modifier = Modifier.fillMaxHeight().aspectRatio(1f),
            focusable = false
        )
    }
}

@Composable
private fun rememberCameraButtonConfig(
    cameraState: ButtonState,
    viewModel: TvVideoAudioButtonsController
): ButtonConfig {
    // The cache is keyed on cameraState alone, so a new config is built only when the state
    // changes. The when has no else branch, so a new ButtonState value will not compile until it
    // is given a branch here.
    return remember(cameraState) {
        when (cameraState) {
            ButtonState.BUTTON_ON -> ButtonConfig(
                iconRes = com.prilavel.media.R.drawable.ic_camera_on,
                textRes = com.prilavel.media.R.string.disable_camera,
                backgroundColor = PrilavelColorsPalette().tvCardColor,
                onClick = { viewModel.performCameraButtonClick() }
            )
            // Off, no-device and no-permission all share one "enable camera" config. Every state
            // calls the same controller click method, which decides what to do for each state.
            ButtonState.BUTTON_OFF, ButtonState.NO_DEVICE,
            ButtonState.NO_PERMISSION -> ButtonConfig(
                iconRes = com.prilavel.media.R.drawable.ic_camera_off,
                textRes = com.prilavel.media.R.string.enable_camera,
                backgroundColor = PrilavelColorsPalette().accent2,
                onClick = { viewModel.performCameraButtonClick() }
            )
        }
    }
}

@Composable
private fun rememberMicButtonConfig(
    micButtonState: ButtonState,
    viewModel: TvVideoAudioButtonsController
): ButtonConfig {
    // Mirrors the camera helper: a cache keyed on the mic state alone, with an on config and a
    // shared config for the three other states.
    return remember(micButtonState) {
        when (micButtonState) {
            ButtonState.BUTTON_ON -> ButtonConfig(
                iconRes = com.prilavel.media.R.drawable.ic_mic_on,
                textRes = com.prilavel.media.R.string.menu_mute_microphone,
                backgroundColor = PrilavelColorsPalette().tvCardColor,
                onClick = { viewModel.performMicButtonClick() }
            )
            ButtonState.BUTTON_OFF, ButtonState.NO_DEVICE,
            ButtonState.NO_PERMISSION -> ButtonConfig(
                iconRes = com.prilavel.media.R.drawable.ic_mic_off,
                textRes = com.prilavel.media.R.string.menu_unmute_microphone,
                backgroundColor = PrilavelColorsPalette().accent2,
                onClick = { viewModel.performMicButtonClick() }
            )
        }
    }
}

/**
 * The self view for a camera button state; the button states and the device states match one to
 * one. In a call the no-camera message is shown in full.
 */
@Composable
private fun SelfView(modifier: Modifier, cameraState: ButtonState, contactImage: Bitmap?, isInCallFragment: Boolean) {
    // The mapping goes by ordinal, so DeviceState must list its entries in the same order as
    // ButtonState. For example, a ButtonState with ordinal 2 picks DeviceState.entries[2].
    // Reordering either enum changes the mapping silently, and a DeviceState with fewer entries
    // throws an index error.
    SelfView(modifier, DeviceState.entries[cameraState.ordinal], contactImage, isInCallFragment)
}
