/*
 * Draws the landscape PIN-code screen as two equal-width halves: the status side on the left and
 * the digit keyboard on the right. The left side shows a lock icon, a logo or title, four digit
 * slots, a hint, an error alert and, when unlocking, a "forgot password" link. The caller owns all
 * state: every value comes in as a parameter, and every tap goes back out through a callback. The
 * `screen` type decides the title, the hint, whether the back icon and link show, and it is passed
 * to the keyboard.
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
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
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
 * Holds no state of its own apart from the shake animation, so the caller must recompose it with
 * new `enteredPin`, `hasError` or `showError` values.
 */
@Composable
fun PinInputLandscape(
    screen: PinCodeScreen,
    enteredPin: String,
    hasError: Boolean,
    logout: Boolean,
    enableFingerprint: Boolean,
    showError: Boolean,
    errorText: String?,
    isBrand: Boolean,
    onForgot: () -> Unit,
    onDigit: (String) -> Unit,
    onBackspace: () -> Unit,
    onFingerprint: () -> Unit,
    onBack: () -> Unit
) {
    // The transition runs all the time and sweeps from -12 to 12 and back every 180 ms each way,
    // with linear easing. Only the offsets below read it, and only while `hasError` is true, so
    // the lock and the slots shake together.
    val shakeOffset by rememberInfiniteTransition(label = "shake").animateFloat(
        initialValue = -12f,
        targetValue = 12f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 180, easing = LinearEasing),
            repeatMode = androidx.compose.animation.core.RepeatMode.Reverse
        ),
        label = "shakeX"
    )

    // A result of -1 is reached only for `EnterPasswordScreen`, and that branch draws the logo
    // instead of the title, so -1 never reaches `stringResource` there.
    val titleRes = when (screen) {
        is SetPasswordScreen -> R.string.create_passcode
        is RepeatPasswordScreen -> R.string.repeat_passcode
        is ChangePasswordScreen -> R.string.change_passcode
        else -> -1
    }
    val hintRes = when {
        // With `isBrand` set, the unlock hint mentions the fingerprint even when
        // `enableFingerprint` is false, whereas the keyboard's extra key needs both flags.
        screen is EnterPasswordScreen -> if (isBrand) R.string.use_passcode_or_fingerprint_to_unlock else R.string.use_passcode_to_unlock
        screen is RepeatPasswordScreen || screen is ChangePasswordScreen -> R.string.enter_four_digits_to_unlock
        screen is SetPasswordScreen -> R.string.passcode_recovery_limitations
        else -> -1
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp, vertical = 16.dp)
    ) {

        // The back button is hidden when unlocking, unless this is a logout flow
        if (screen !is EnterPasswordScreen || logout) {
            // `clickable` comes after `size`, so the tap area is the 24 dp icon and not the 25 dp
            // top padding above it.
            Icon(
                painter = painterResource(id = com.prilavel.videochat.R.drawable.ic_back),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 25.dp)
                    .size(24.dp).clickable { onBack() },
                tint = Color.Unspecified
            )
        }

        // The Row measures the optional back icon first. This Box and the keyboard Column then
        // split the remaining width equally through their matching `weight(1f)`.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(end = 20.dp)
        ) {
            // `verticalScroll` keeps the content reachable when a short landscape height cannot
            // fit it. `Arrangement.Center` centers it when it does fit.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(com.prilavel.videochat.R.drawable.ic_lock),
                    contentDescription = null,
                    modifier = Modifier
                        .size(36.dp)
                        .offset(x = (if (hasError) shakeOffset else 0f).dp),
                    tint = Color.Unspecified
                )

                Spacer(Modifier.height(20.dp))

                // Unlocking shows the logo. Create, repeat and change screens show the title
                // chosen in `titleRes`.
                if (screen is EnterPasswordScreen) {
                    Icon(
                        painter = painterResource(id = com.prilavel.videochat.R.drawable.appbar_logo_ru),
                        contentDescription = null,
                        modifier = Modifier.width(105.dp).height(28.dp),
                        tint = Color.Unspecified
                    )
                } else {
                    Text(
                        text = stringResource(titleRes),
                        color = Color.Unspecified,
                        textAlign = TextAlign.Center,
                        style = PrilavelTheme.typo.headline1
                    )
                }

                Spacer(Modifier.height(28.dp))

                Row(
                    modifier = Modifier.offset(x = (if (hasError) shakeOffset else 0f).dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // A slot is filled when the PIN is longer than its index. For example, "12"
                    // fills slots 0 and 1, and any PIN of four or more characters fills all four
                    // slots.
                    repeat(4) { idx -> DigitField(filled = enteredPin.length > idx) }
                }

                Spacer(Modifier.height(24.dp))

                Text(
                    text = stringResource(hintRes),
                    color = Color.Unspecified,
                    textAlign = TextAlign.Center,
                    style = PrilavelTheme.typo.body2
                )

                Spacer(Modifier.height(16.dp))

                // The 16 dp spacer above plus this extra 12 dp leaves 28 dp before the link, and
                // only on the unlock screen.
                if (screen is EnterPasswordScreen) {
                    Spacer(Modifier.height(12.dp))
                    // The underline comes from copying the `bodyBagy2` style, so the link keeps
                    // that style's size and weight.
                    Text(
                        text = stringResource(R.string.forgot_password),
                        color = Color.Unspecified,
                        modifier = Modifier.clickable { onForgot() },
                        style = PrilavelTheme.typo.bodyBagy2.copy(textDecoration = TextDecoration.Underline)
                    )
                }
            }

            // Aligned to the Box's bottom, the alert sits over the scrolling column instead of
            // taking space in it. The fully qualified name picks the standalone
            // `AnimatedVisibility` overload rather than the Row- or Column-scoped ones.
            androidx.compose.animation.AnimatedVisibility(
                visible = showError,
                modifier = Modifier.align(Alignment.BottomCenter)
            ) {
                // If `showError` is true but `errorText` is null, the animation runs over empty
                // content and nothing appears.
                if (errorText != null) PinCodeAlert(errorText)
            }
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fingerprint key shows only when the build is branded (isBrand) and the
            // fingerprint is enabled; this screen never blocks the keys.
            DigitsKeyboard(
                screen = screen,
                textColor = Color(0xFF0097A7),
                enabled = false,
                showExtra = isBrand && enableFingerprint,
                onDigitClick = onDigit,
                onRemoveClick = onBackspace,
                onExtraClick = onFingerprint
            )
        }
    }
}


/**
 * Renders the first-time setup state: an empty PIN, no error, not branded and no logout. The title
 * and hint therefore resolve to the create-passcode and recovery-limitation strings.
 */
@Preview
@Composable
fun PreviewPinInputLandscape() {
    // The theme wrapper supplies the `PrilavelTheme.typo` styles that the screen reads.
    PrilavelTheme {
        PinInputLandscape(
            screen = SetPasswordScreen,
            enteredPin = "",
            hasError = false,
            enableFingerprint = false,
            showError = false,
            errorText = null,
            isBrand = false,
            logout = false,
            onDigit = {},
            onForgot = {},
            onBackspace = {},
            onFingerprint = {},
            onBack = {}
        )
    }
}
