/*
 * Runs a PIN-code flow in Compose across an initial prompt and the set, repeat, change and enter
 * steps. The current step, typed digits, alert text and shake flag are kept with rememberSaveable,
 * so they survive recreation. The keypad callbacks given to the portrait and landscape layouts
 * edit typedPinCode. Once four digits are typed, an effect passes them to PinCodeViewModel
 * according to the step. Separate collectors turn the view model's logout, mismatch and success
 * flows into callbacks or alert and shake feedback, and onBackAction picks the step that back
 * leads to.
 */
package com.prilavel.gui.pincode.view

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prilavel.gui.pincode.model.ChangePasswordScreen
import com.prilavel.gui.pincode.model.EnterPasswordScreen
import com.prilavel.gui.pincode.model.InitScreen
import com.prilavel.gui.pincode.model.PinCodeScreen
import com.prilavel.gui.pincode.model.RepeatPasswordScreen
import com.prilavel.gui.pincode.model.SetPasswordScreen
import com.prilavel.gui.pincode.model.pinCodeScreenSaver
import com.prilavel.gui.pincode.view.dialog.ForgotPinCodeDialog
import com.prilavel.gui.pincode.view.screens.init.InitScreenLandscape
import com.prilavel.gui.pincode.view.screens.init.InitScreenPortrait
import com.prilavel.gui.pincode.view.screens.pinInput.PinInputLandscape
import com.prilavel.gui.pincode.view.screens.pinInput.PinInputPortrait
import com.prilavel.gui.pincode.viewmodel.PinCodeViewModel
import com.prilavel.media.R
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.delay

private const val TAG = "PinCode"
/**
 * The typed PIN is submitted when it reaches this length, and the digit callbacks refuse any input
 * past it.
 */
private const val MAX_PIN_LENGTH = 4
/**
 * Milliseconds to wait before acting on a full PIN or a mismatch; it is also how long the shake
 * flag stays on.
 */
private const val INPUT_DIGIT_DELAY = 200L
/**
 * Milliseconds an alert stays visible before showAlert is reset.
 */
private const val SHOW_ALERT_DELAY = 2000L
/**
 * A remaining-attempt count at or below this shows the attempts-left text: a value of 3 shows it,
 * while 4 only shakes and vibrates.
 */
private const val WARNING_ATTEMPTS_THRESHOLD = 3L

@Composable
fun PinCode(
    screen: PinCodeScreen,
    viewModel: PinCodeViewModel = viewModel(),
    allowBack: Boolean,
    logoutCallback: () -> Unit,
    onForgotPin: () -> Unit,
    fingerPrintCallback: () -> Unit,
    pinSettingsCallback: () -> Unit,
    onExit: () -> Unit
) {
    // Seeded from screen only on first composition, because rememberSaveable has no keys here;
    // later changes to the screen argument do not reset the step. pinCodeScreenSaver is what lets
    // the step be saved and restored.
    var currentScreen by rememberSaveable(stateSaver = pinCodeScreenSaver) { mutableStateOf(screen) }
    var typedPinCode by rememberSaveable { mutableStateOf("") }
    var alertMessage by rememberSaveable { mutableStateOf("") }
    var showAlert by rememberSaveable { mutableStateOf(false) }
    var showForgotDialog by rememberSaveable { mutableStateOf(false) }
    var shakeElements by rememberSaveable { mutableStateOf(false) }

    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Passed to both layouts so they can reflect a PIN check that is in progress.
    val isPinChecking by viewModel.pinIsChecking.collectAsState()

    // Typed digits are cleared on every back action, including when onBackAction calls onExit and
    // returns null.
    val onBack: () -> Unit = {
        val previousScreen = onBackAction(currentScreen, viewModel, onExit)
        typedPinCode = ""
        if (previousScreen != null) {
            currentScreen = previousScreen
        }
    }

    // Going back from the enter screen is only possible when explicitly allowed
    BackHandler {
        // The handler is always enabled, so on EnterPasswordScreen with allowBack false the system
        // back press is consumed and does nothing.
        if (allowBack || currentScreen != EnterPasswordScreen) {
            onBack()
        }
    }

    // Keyed on both the step and the text, so the fingerprint prompt runs again each time the
    // enter step is reached or its field becomes empty, for example after a wrong PIN clears it.
    // All other cases only log.
    LaunchedEffect(currentScreen, typedPinCode) {
        if (currentScreen is EnterPasswordScreen && viewModel.isFingerprintAvailable() && typedPinCode.isEmpty()) {
            fingerPrintCallback()
        } else {
            AppLogger.i(TAG, "Biometric fail, available = ${viewModel.isFingerprintAvailable()}")
        }
    }

    if (showForgotDialog) {
        ForgotPinCodeDialog(
            { showForgotDialog = false },
            { onForgotPin() }
        )
    }

    val haptic = LocalHapticFeedback.current

    // Restarts on every change to typedPinCode but acts only at exactly four digits. If a digit is
    // deleted during the delay, this run is cancelled and nothing is submitted.
    LaunchedEffect(typedPinCode) {
        if (typedPinCode.length != MAX_PIN_LENGTH) return@LaunchedEffect
        delay(INPUT_DIGIT_DELAY)
        when (currentScreen) {
            SetPasswordScreen, ChangePasswordScreen -> {
                viewModel.setTempPinCode(typedPinCode)
                // The first entry is kept in the view model, and the field is emptied so the user
                // types the PIN again on the repeat step.
                currentScreen = RepeatPasswordScreen
                typedPinCode = ""
            }
            RepeatPasswordScreen -> {
                // The input stays full here; in this composable it is cleared only when
                // pinsAreNotEqual emits.
                viewModel.setPinCode(typedPinCode)
            }
            EnterPasswordScreen -> {
                viewModel.checkPin(typedPinCode)
            }
            else -> Unit
        }
    }

    // Keyed on Unit so each collector starts once and lives as long as PinCode stays in
    // composition.
    LaunchedEffect(Unit) {
        viewModel.logout.collect { logoutCallback() }
    }

    LaunchedEffect(Unit) {
        // On the enter step, value is treated as the remaining attempts count. currentScreen is
        // read at the moment of emission, and because the delays suspend this collector, the next
        // emission waits until the alert has been hidden.
        viewModel.pinsAreNotEqual.collect { value ->
            when (currentScreen) {
                RepeatPasswordScreen, ChangePasswordScreen -> {
                    delay(INPUT_DIGIT_DELAY)
                    // The string comes from the app context because this code runs in a coroutine,
                    // not in composition.
                    alertMessage = VCEngine.appInfo().appCtx.getString(R.string.passcodes_are_not_equal)
                    showAlert = true
                    typedPinCode = ""
                    delay(SHOW_ALERT_DELAY)
                    showAlert = false
                }
                EnterPasswordScreen -> {
                    delay(INPUT_DIGIT_DELAY)
                    if (value <= WARNING_ATTEMPTS_THRESHOLD) {
                        alertMessage = VCEngine.appInfo().appCtx.getString(R.string.attempts_left, value.toString())
                        showAlert = true
                    }
                    // The device vibrates on every wrong entry, whether or not the attempts alert
                    // is shown.
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    typedPinCode = ""
                    // The flag is true only for INPUT_DIGIT_DELAY, giving the layouts a short
                    // pulse on each failure.
                    shakeElements = true
                    delay(INPUT_DIGIT_DELAY)
                    shakeElements = false
                    delay(SHOW_ALERT_DELAY)
                    showAlert = false
                }
                else -> Unit
            }
        }
    }

    LaunchedEffect(Unit) {
        // Each successful check is forwarded to the caller.
        viewModel.pinIsCorrect.collect { pinSettingsCallback() }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Image(
            painter = painterResource(com.prilavel.videochat.R.drawable.bg_login),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // InitScreen gets its own layout, whose start action moves the flow to SetPasswordScreen.
        if (currentScreen is InitScreen) {
            if (isLandscape) {
                InitScreenLandscape(
                    allowBack,
                    { currentScreen = SetPasswordScreen },
                    { onExit() },
                    onBack
                )
            } else {
                InitScreenPortrait(
                    allowBack,
                    { currentScreen = SetPasswordScreen },
                    { onExit() },
                    onBack
                )
            }
        } else {
            if (isLandscape) {
                PinInputLandscape(
                    currentScreen,
                    typedPinCode,
                    shakeElements,
                    allowBack,
                    isPinChecking,
                    showAlert,
                    alertMessage,
                    viewModel.isFingerprintAvailable(),
                    { showForgotDialog = true },
                    { digit ->
                        if (typedPinCode.length < MAX_PIN_LENGTH) {
                            // Digits past the fourth are ignored, so the submit effect sees
                            // exactly MAX_PIN_LENGTH characters.
                            typedPinCode += digit
                        }
                    },
                    {
                        // Delete on an empty field is a no-op rather than an error.
                        if (typedPinCode.isNotEmpty()) {
                            typedPinCode = typedPinCode.dropLast(1)
                        }
                    },
                    { fingerPrintCallback() },
                    onBack
                )
            } else {
                PinInputPortrait(
                    currentScreen,
                    typedPinCode,
                    shakeElements,
                    allowBack,
                    isPinChecking,
                    showAlert,
                    alertMessage,
                    viewModel.isFingerprintAvailable(),
                    { showForgotDialog = true },
                    { digit ->
                        if (typedPinCode.length < MAX_PIN_LENGTH) {
                            // Same four-digit cap as in the landscape branch.
                            typedPinCode += digit
                        }
                    },
                    {
                        // As in landscape, delete does nothing when the field is empty.
                        if (typedPinCode.isNotEmpty()) {
                            typedPinCode = typedPinCode.dropLast(1)
                        }
                    },
                    { fingerPrintCallback() },
                    onBack
                )
            }
        }
    }
}

// Returns the screen to go back to, or null when the exit callback has been invoked instead
private fun onBackAction(
    screen: PinCodeScreen,
    model: PinCodeViewModel,
    onExit: () -> Unit
): PinCodeScreen? {
    // The when lists every PinCodeScreen case with no else. From RepeatPasswordScreen it returns
    // ChangePasswordScreen if a PIN already exists, otherwise SetPasswordScreen, and
    // SetPasswordScreen returns InitScreen. The remaining cases call onExit and return null.
    return when (screen) {
        RepeatPasswordScreen -> {
            if (model.isPinCodeAlreadySet()) ChangePasswordScreen else SetPasswordScreen
        }
        SetPasswordScreen -> InitScreen
        ChangePasswordScreen, EnterPasswordScreen, InitScreen -> {
            onExit()
            null
        }
    }
}

@Preview
@Composable
fun PreviewPinCodeLandscape() {
    // Starts on EnterPasswordScreen with the default viewModel(). Which layout appears depends on
    // the preview's configuration orientation.
    PinCode(
        EnterPasswordScreen,
        allowBack = true,
        logoutCallback = {},
        onForgotPin = {},
        fingerPrintCallback = {},
        pinSettingsCallback = {},
        onExit = {}
    )
}

@Preview
@Composable
fun PreviewPinCodePortrait() {
    // Starts on InitScreen, showing the initial prompt instead of the keypad.
    PinCode(
        InitScreen,
        allowBack = true,
        logoutCallback = {},
        onForgotPin = {},
        fingerPrintCallback = {},
        pinSettingsCallback = {},
        onExit = {}
    )
}
