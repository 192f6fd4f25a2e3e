/*
 * Draws the portrait pin code screen from state passed in as parameters, and reports taps through
 * callbacks without keeping any pin state of its own. The screen type decides the title and hint
 * strings. It also decides between the unlock layout (logo and forgot-password link) and the setup
 * layout (title text). A full-size Box layers an optional back icon with a Column. The Column's
 * weighted upper part holds the lock icon, title, four digit dots, hint and alert, and its lower
 * part holds the forgot link and keypad. One infinite transition drives a horizontal offset that
 * the lock icon and the dot row apply only while isShaking is true.
 */
package com.prilavel.gui.pincode.view.screens.pinInput

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import com.prilavel.gui.pincode.model.ChangePasswordScreen
import com.prilavel.gui.pincode.model.EnterPasswordScreen
import com.prilavel.gui.pincode.model.PinCodeScreen
import com.prilavel.gui.pincode.model.RepeatPasswordScreen
import com.prilavel.gui.pincode.model.SetPasswordScreen
import com.prilavel.gui.pincode.view.components.DigitField
import com.prilavel.gui.pincode.view.components.DigitsKeyboard
import com.prilavel.gui.pincode.view.components.PinCodeAlert
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Only the length of pin is read, so its characters never reach the UI. isBlocked and
 * useFingerprint go to the keypad, and useFingerprint also picks the unlock hint. The back icon
 * calls onAction2, while onAction1, onBack and onPinChanged go straight to DigitsKeyboard.
 */
@Composable
 fun PinInputPortrait(
    screen: PinCodeScreen,
    pin: String,
    isShaking: Boolean,
    shakeEnabled: Boolean,
    isBlocked: Boolean,
    isRecoveryHint: Boolean,
    alertText: String?,
    useFingerprint: Boolean,
    onForgotPassword: () -> Unit,
    onPinChanged: (String) -> Unit,
    onBack: () -> Unit,
    onAction1: () -> Unit,
    onAction2: () -> Unit,
) {
    // The transition runs for as long as this composable is shown, whatever isShaking is. The
    // value sweeps from -12 to 12 in 180 ms and back in reverse, a 360 ms cycle, and is read later
    // as a dp offset.
    val infinite = rememberInfiniteTransition(label = "shake")
    val shake by infinite.animateFloat(
        initialValue = -12f,
        targetValue = 12f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 180, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "shakeX"
    )

    // Title resource for the setup screens, with -1 for any other screen type. It is read only in
    // the non-unlock branch.
    val createPasscode = when (screen) { 
        is SetPasswordScreen -> { R.string.create_passcode }
        is RepeatPasswordScreen -> { R.string.repeat_passcode }
        is ChangePasswordScreen -> { R.string.change_passcode }
        else -> {-1}
    }
      
    // This one flag hides the back icon unless shakeEnabled is set. It also swaps the title for
    // the logo, adds the forgot link and turns on height-based title spacing.
    val isEnterPassword = screen is EnterPasswordScreen

    // Repeat and change screens share the recovery limitations text. On the unlock screen the
    // wording depends on whether fingerprint is offered.
    val hint = when (screen) {
        is EnterPasswordScreen -> {
            if (useFingerprint)
                R.string.use_passcode_or_fingerprint_to_unlock
            else
                R.string.use_passcode_to_unlock
        }
        is RepeatPasswordScreen, is ChangePasswordScreen -> {R.string.passcode_recovery_limitations }
        is SetPasswordScreen -> {R.string.enter_four_digits_to_unlock }
        else -> {-1}
    }
    // The default JVM locale language is compared with "ru" on each composition, and every other
    // language gets the English logo.
    val isRussian = java.util.Locale.getDefault().language == "ru"
    Box(Modifier.fillMaxSize()) {
        //Top Bar
        if (!isEnterPassword || shakeEnabled) {
            // Drawn on every setup screen, and on the unlock screen only when shakeEnabled is
            // true. statusBarsPadding comes before the fixed padding, so the 16 dp inset is
            // measured from below the status bar.
            Icon(
                painter = painterResource(com.prilavel.videochat.R.drawable.ic_back),
                contentDescription = "",
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(start = 16.dp, top = 16.dp)
                    .size(24.dp)
                    .clickable { onAction2() },
                tint = Color.White
            )
        }

        //Content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weight 1 gives this column all the height the bottom keypad column leaves, which
            // keeps the keypad pinned to the bottom edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(56.dp))

                // The offset comes after size, so the icon is only shifted when drawn and its
                // neighbours do not move while it shakes.
                Icon(
                    painter = painterResource(com.prilavel.videochat.R.drawable.ic_lock),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp).offset(x = if (isShaking) shake.dp else 0.dp),
                    tint = Color.White
                )

                Spacer(modifier = Modifier.height(12.dp))

                // maxHeight here is the height left under the lock icon, and the content is
                // centred inside it.
                BoxWithConstraints(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Gap under the title shrinks on short screens when entering the passcode
                    val titleSpacing = when {
                        // Setup screens always get 32 dp. On the unlock screen a 300 dp area fails
                        // the first check but passes the second, so it gets 28 dp, and anything at
                        // or under 260 dp gets 20 dp.
                        !isEnterPassword -> 32.dp
                        maxHeight > 320.dp -> 55.dp
                        maxHeight > 260.dp -> 28.dp
                        else -> 20.dp
                    }
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        if (isEnterPassword) {
                            Icon(
                                painter = painterResource(
                                    if (isRussian) com.prilavel.videochat.R.drawable.appbar_logo_ru
                                    else com.prilavel.videochat.R.drawable.appbar_logo_en
                                ),
                                contentDescription = null,
                                modifier = Modifier.width(105.dp).height(28.dp),
                                tint = Color.White
                            )
                        } else {
                            Text(
                                text = stringResource(id = createPasscode),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                style = PrilavelTheme.typo.headline1
                            )
                        }

                        Spacer(modifier = Modifier.height(titleSpacing))

                        // This row uses the same shake value as the lock icon, so both move in
                        // step.
                        Row(
                            modifier = Modifier.offset(x = if (isShaking) shake.dp else 0.dp),
                            horizontalArrangement = Arrangement.spacedBy(24.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // There are always four dots. For pin "12", indices 0 and 1 are filled
                            // and 2 and 3 are empty, and characters past the fourth add no dots.
                            for (index in 0 until 4) {
                                DigitField(pin.length > index)
                            }
                        }

                        Spacer(modifier = Modifier.height(24.dp))

                        Text(
                            text = stringResource(id = hint),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = PrilavelTheme.typo.body2
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // The alert slides in and out with isRecoveryHint. If alertText is null,
                        // the revealed area is just an empty box.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = isRecoveryHint,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                if (alertText != null) {
                                    PinCodeAlert(alertText)
                                }
                            }
                        }
                    }
                }
            }

            // Without a weight this column takes its natural height, and the upper column absorbs
            // whatever space is left.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                if (isEnterPassword) {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        // The underlined link is shown only on the unlock screen and sends taps to
                        // onForgotPassword.
                        Text(
                            text = stringResource(id = R.string.forgot_password),
                            modifier = Modifier.clickable { onForgotPassword() },
                            color = Color.White,
                            style = PrilavelTheme.typo.bodyBagy2.copy(textDecoration = TextDecoration.Underline)
                        )
                    }
                    // This gap sits inside the unlock branch, so setup screens put the keypad
                    // right under the weighted area.
                    Spacer(modifier = Modifier.height(12.dp))
                }

                // Arguments are passed by position, so their order must follow DigitsKeyboard's
                // parameter order. Swapping any two callbacks would still compile, because
                // onPinChanged is the only one with a different type.
                DigitsKeyboard(
                    screen,
                    Color(0xFF0097A7),
                    isBlocked,
                    useFingerprint,
                    onPinChanged,
                    onBack,
                    onAction1
                )
            }
        }
    }
}

/**
 * Previews the set-password state with an empty pin, no alert and no-op callbacks.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PreviewPinInputPortrait() {
    // The theme wrapper is needed because the screen reads its text styles from
    // PrilavelTheme.typo.
    PrilavelTheme{
        PinInputPortrait(
            screen = SetPasswordScreen,
            pin = "",
            isShaking = false,
            shakeEnabled = false,
            isBlocked = false,
            isRecoveryHint = false,
            alertText = null,
            useFingerprint = false,
            onForgotPassword = {},
            onPinChanged = {},
            onBack = {},
            onAction1 = {},
            onAction2 = {}
        )
    }
}
