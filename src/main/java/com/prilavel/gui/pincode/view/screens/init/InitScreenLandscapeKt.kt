package com.prilavel.gui.pincode.view.screens.init

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.pincode.view.components.ActionButton
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment

@Composable
fun InitScreenLandscape(
    showBack: Boolean,
    onCreatePasscodeClick: () -> Unit,
    onContinueWithoutPasscodeClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Two equal-weight columns sit side by side: the explanation on the left, the actions on the
    // right.
    Row(
        modifier = Modifier.fillMaxSize()
            .padding(24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // The back icon is shown only when the screen can be dismissed; its top padding lines it
        // up with the lock icon.
        if (showBack) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 25.dp)
                    .size(24.dp)
                    .clickable {
                        onBackClick()
                    },
                tint =
                    Color.White,
            )
        }
        // Each column scrolls on its own so that long translated text fits short landscape heights
        // without clipping the buttons.
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight()
                .padding(end = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_lock),
                contentDescription = null,
                modifier =
                    Modifier.size(36.dp),
                tint =
                    Color.White,
            )
            Spacer(
                modifier =
                    Modifier.height(20.dp),
            )
            Text(
                text =
                    stringResource(com.prilavel.media.R.string.pass_code),
                color = Color.White,
                style =
                    PrilavelTheme.typo.headline1,
            )
            Spacer(
                modifier =
                    Modifier.height(24.dp),
            )
            Icon(
                painter = painterResource(R.drawable.ic_pin_code),
                contentDescription = "",
                tint =
                    Color.Unspecified,
            )
            Spacer(
                modifier =
                    Modifier.height(24.dp),
            )
            Text(
                text =
                    stringResource(com.prilavel.media.R.string.pass_code_ui_explanation),
                color = Color.White,
                textAlign = TextAlign.Center,
                style =
                    PrilavelTheme.typo.body2,
            )
        }
        Column(
            modifier =
                Modifier.weight(1f).fillMaxHeight()
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The button colours are given as packed ARGB longs.
            ActionButton(
                title =
                    stringResource(com.prilavel.media.R.string.create_passcode),
                icon = R.drawable.ic_locked,
                buttonColor = Color(4294278935L),
                titleColor = Color.White,
                onClick = onCreatePasscodeClick,
            )
            // Skipping a passcode is offered only in the flow without a back icon; when back is
            // shown, leaving is done through onBackClick instead.
            if (!showBack) {
                Spacer(
                    modifier =
                        Modifier.height(12.dp),
                )
                ActionButton(
                    title =
                        stringResource(com.prilavel.media.R.string.continue_without_passcode),
                    icon = R.drawable.ic_unlocked,
                    buttonColor = Color.White,
                    titleColor = Color(4278228903L),
                    onClick = onContinueWithoutPasscodeClick,
                )
            }
        }
    }
}

/**
 * The preview shows the variant without the back icon, with both action buttons visible.
 */
@Preview(showBackground = true)
@Composable
fun PreviewInitScreenLandscape() {
    PrilavelTheme {
        InitScreenLandscape(
            showBack = false,
            onCreatePasscodeClick = {},
            onContinueWithoutPasscodeClick = {},
            onBackClick = {},
        )
    }
}
