/*
 * Renders one dialer key as a themed, rounded box with optional text and an optional 19.dp icon.
 * onFocusChanged writes focus into a remembered MutableState and isFocused reads it back, so each
 * focus change recomposes the key and swaps its fill and border. Mode-change keys take their fill
 * from currentMode rather than from focus, which keeps the active mode marked while focus is
 * elsewhere. Activation is handed to tvFocusable together with onAction(config.action).
 */
@file:JvmName("TvDialerButtonKt")

package com.prilavel.tv.gui.fragments.dialer.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.model.DialerButtonConfig
import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.gui.compose.PrilavelTheme
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Кнопка номеронабирателя: цвет фона зависит от режима клавиатуры
 * (для кнопок смены режима) или от фокуса (для остальных кнопок).
 */
@Composable
fun DialerButton(
    modifier: Modifier,
    config: DialerButtonConfig,
    currentMode: DialerKeyboardMode,
    onAction: (DialerAction) -> Unit = ::ignoreButtonAction
) {
    // Remembered so the flag survives recomposition; it starts false because the key has no focus
    // when first composed.
    val isFocusedState = remember { mutableStateOf(false) }
    val action = config.action
    // For example, with currentMode TEL, a ChangeMode key whose buttonMode is TEL gets the focused
    // card color and every other mode key gets the disabled color, whether or not it holds focus.
    val color = if (action is DialerAction.ChangeMode) {
        if (currentMode == action.buttonMode) {
            PrilavelTheme.colors.tvCardFocusedColor
        } else {
            PrilavelTheme.colors.tvLightDisabledColor
        }
    } else {
        // Ordinary keys use the plain card color until focused, then the focused card color.
        if (!isFocused(isFocusedState)) {
            PrilavelTheme.colors.tvCardColor
        } else {
            PrilavelTheme.colors.tvCardFocusedColor
        }
    }
    // The fill is added after the caller's modifier, so any size or padding the caller set wraps
    // around it.
    val backgroundModifier = modifier.background(color, PrilavelTheme.shapes.medium)
    val borderShape = PrilavelTheme.shapes.medium
    // Рамка видна только у кнопки в фокусе
    val borderStroke = if (isFocused(isFocusedState)) {
        BorderStroke(
            PrilavelTheme.dimens.focusedStrokeWidth,
            PrilavelTheme.colors.primaryText
        )
    } else {
        // An unfocused key still gets a zero-width transparent stroke, so the same border call
        // runs in both states.
        BorderStroke(0.dp, Color.Transparent)
    }
    // The border uses the same medium shape as the background, so the fill and the outline share
    // corners.
    val buttonModifier = backgroundModifier
        .border(borderStroke.width, borderStroke.brush, borderShape)
        .onFocusChanged { onFocusChanged(isFocusedState, it) }
        .tvFocusable { onAction(config.action) }
    val text = config.text
    Box(modifier = buttonModifier, contentAlignment = Alignment.Center) {
        // Text and icon are independent; a config with both draws them centred on top of each
        // other.
        if (text != null) {
            val style = PrilavelTheme.typo.bodyMain2
            // Inactive mode keys get secondary text to match their disabled fill; all other keys
            // use primary text.
            val textColor = if (action is DialerAction.ChangeMode && currentMode != action.buttonMode) {
                PrilavelTheme.colors.secondaryText
            } else {
                PrilavelTheme.colors.primaryText
            }
            Text(
                text = text,
                color = textColor,
                style = style
            )
        }
        val icon = config.icon
        if (icon != null) {
            // If no contentDescription resource is set, the description becomes an empty string
            // rather than null.
            Image(
                painter = painterResource(icon),
                contentDescription = config.contentDescription?.let { stringResource(it) } ?: "",
                modifier = Modifier.size(19.dp)
            )
        }
    }
}

/**
 * Default for onAction, so a caller that omits it gets a key that does nothing when activated.
 */
private fun ignoreButtonAction(action: DialerAction) {}

/**
 * Reading the state here during composition subscribes the key to focus changes.
 */
private fun isFocused(isFocused: MutableState<Boolean>): Boolean = isFocused.value

private fun onFocusChanged(isFocused: MutableState<Boolean>, focusState: FocusState) {
    // Called on every focus change, including focus leaving, so the flag returns to false.
    isFocused.value = focusState.isFocused
}

@Preview
@Composable
fun DialerButtonPreview() {
    // Wraps the shared preview lambda in the TV preview theme, which the PrilavelTheme lookups
    // above depend on.
    TvPreviewTheme(ComposableSingletonsTvDialerButtonKt.dialerButtonContent)
}
