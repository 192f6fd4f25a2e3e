/*
 * Draws one dialer keypad key as a focusable rounded Compose box that passes its configured action
 * to onAction when clicked. Focus changes are kept in local state, which drives the white focus
 * stroke and, for keys that are not mode keys, the fill colour. Mode-switch keys instead take
 * their fill and text colour from whether their mode equals selectedMode. The key shows an
 * optional label and an optional 19dp icon, both taken from the button configuration.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.model.DialerButtonConfig
import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import com.prilavel.tv.gui.fragments.home.view.tvFocusableWithSideMenu
import com.vc.gui.compose.PrilavelTheme

@Composable
internal fun DialerButton(
    modifier: Modifier,
    buttonConfig: DialerButtonConfig,
    selectedMode: DialerKeyboardMode,
    focusCallback: () -> Unit,
    onAction: (DialerAction) -> Unit = {}
) {
    // Remembered so the focus flag survives recomposition; it starts false until onFocusChanged
    // reports focus.
    val focusState = remember { mutableStateOf(false) }

    // Mode buttons show the selected mode; other buttons follow focus
    val borderColor = when (buttonConfig.action) {
        is DialerAction.ChangeMode -> {
            if (selectedMode == buttonConfig.action.buttonMode)
                PrilavelTheme.colors.tvCardFocusedColor
            else
                PrilavelTheme.colors.tvLightDisabledColor
        }

        else -> if (focusState.value) PrilavelTheme.colors.tvCardFocusedColor else PrilavelTheme.colors.tvCardColor
    }

    // Modifier order matters here: the fill is drawn first and the border on top of it. A click
    // passes this key's action to onAction.
    Box(
        modifier = modifier
            .background(
                color = borderColor,
                shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)
            )
            .border(
                border = if (focusState.value) {
                    BorderStroke(
                        width = PrilavelTheme.dimens.focusedStrokeWidth,
                        color = Color.White
                    )
                } else {
                    // A zero-width transparent stroke keeps the border modifier in place but draws
                    // nothing while the key is unfocused.
                    BorderStroke(0.dp, Color.Transparent)
                },
                shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)
            )
            .onFocusChanged { state ->
                focusState.value = state.isFocused
            }
            .tvFocusableWithSideMenu(
                onClick = { onAction(buttonConfig.action) },
                focusCallback = focusCallback
            ),
        contentAlignment = Alignment.Center
    ) {
        // Text and icon are independent, so a config with both gets them drawn overlapping at the
        // centre of the Box.
        buttonConfig.text?.let {

            // Only an unselected ChangeMode key gets secondary text; every other key, including
            // those that are not mode keys, uses primary text.
            val textColor =
                if (buttonConfig.action is DialerAction.ChangeMode && selectedMode != buttonConfig.action.buttonMode) {
                    PrilavelTheme.colors.secondaryText
                } else {
                    PrilavelTheme.colors.primaryText
                }

            Text(
                text = it,
                color = textColor,
                style = PrilavelTheme.typo.bodyMain2
            )
        }

        buttonConfig.icon?.let {
            // The content description falls back to an empty string when the config has no string
            // resource id.
            Image(
                modifier = Modifier.size(19.dp),
                painter = painterResource(it),
                contentDescription = buttonConfig.contentDescription?.let { it1 -> stringResource(id = it1) }
                    ?: ""
            )
        }
    }
}
