/*
 * Draws the portrait layout of the passcode start screen in Compose. It shows a back arrow only
 * when a passcode already exists, a lock icon near the top, a centred title with an image and an
 * explanation, and action buttons pinned to the bottom. The screen keeps no state of its own:
 * isPasscodeSet decides what is shown, and taps go straight to the three callbacks the caller
 * supplies.
 */
package com.prilavel.gui.pincode.view.screens.init

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.pincode.view.components.ActionButton
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Previews the first-time case, with isPasscodeSet false, so the back arrow is hidden and both
 * bottom buttons are shown.
 */
@Preview(showBackground = true, device = Devices.PIXEL_5)
@Composable
fun PreviewInitScreenPortrait() {
    // Wrapped in PrilavelTheme so that the PrilavelTheme.typo styles the screen reads come from
    // the app theme.
    PrilavelTheme {
        InitScreenPortrait(
            isPasscodeSet = false,
            onCreatePasscode = {},
            onContinueWithoutPasscode = {},
            onBack = {},
        )
    }
}

/**
 * The caller owns all navigation. This function only picks what to show from isPasscodeSet and
 * forwards clicks to onCreatePasscode, onContinueWithoutPasscode or onBack.
 */
@Composable
fun InitScreenPortrait(
    isPasscodeSet: Boolean,
    onCreatePasscode: () -> Unit,
    onContinueWithoutPasscode: () -> Unit,
    onBack: () -> Unit,
) {
    // The children of this Box are stacked in order, and each one places itself with its own
    // padding or align.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // When isPasscodeSet is false no back arrow is drawn, so onBack cannot be reached from
        // this screen.
        if (isPasscodeSet) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 16.dp, top = 68.dp)
                    .size(24.dp)
                    .clickable {
                        onBack()
                    },
                tint = Color.White,
            )
        }
        // The 107.dp top padding puts the lock icon below the back arrow, which ends at 68 + 24 =
        // 92.dp, while TopCenter centres it horizontally.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 107.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_lock),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = Color.White,
            )
        }
        // Centred in the whole screen, without regard to the lock icon above or the buttons below.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = com.prilavel.media.R.string.pass_code),
                color = Color.White,
                style = PrilavelTheme.typo.headline1,
            )
            Spacer(Modifier.height(32.dp))
            Icon(
                painter = painterResource(R.drawable.ic_pin_code),
                contentDescription = "",
                tint = Color.Unspecified,
            )
            Spacer(Modifier.height(32.dp))
            Text(
                text = stringResource(id = com.prilavel.media.R.string.pass_code_ui_explanation),
                color = Color.White,
                style = PrilavelTheme.typo.body2,
                textAlign = TextAlign.Center,
            )
        }
        // Pinned to the bottom edge, with 60.dp of space below it and 15.dp on each side.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 15.dp, end = 15.dp, bottom = 60.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Shown whether or not a passcode is set, and its click goes straight to
            // onCreatePasscode.
            ActionButton(
                text = stringResource(com.prilavel.media.R.string.create_passcode),
                iconRes = R.drawable.ic_locked,
                color = Color(0xFFF57F17),
                contentColor = Color.White,
                onClick = onCreatePasscode
            )
            // The 8.dp gap and the continue-without-passcode button appear only when no passcode
            // is set. Otherwise the create button stands alone.
            if(!isPasscodeSet) {
                Spacer(Modifier.height(8.dp))
                ActionButton(
                    text = stringResource(com.prilavel.media.R.string.continue_without_passcode),
                    iconRes = R.drawable.ic_unlocked,
                    color = Color.White,
                    contentColor = Color(0xFF0097A7),
                    onClick = onContinueWithoutPasscode,
                )
            }
        }
    }
}
