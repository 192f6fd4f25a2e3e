/*
 * Renders a Material3 filled button whose size, colours, shape padding and optional leading icon
 * all come from its parameters. The default colours and text style are read from PrilavelTheme
 * each time the composable runs, and iconTint follows contentColor unless a tint is passed.
 */
package com.prilavel.gui.main.conference.view.bottomsheet

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme

/**
 * A filled dialog or sheet button: an optional icon, then the text, in the given colours. The
 * start and end paddings default to horizontalPadding.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes iconRes: Int? = null,
    backgroundColor: Color = PrilavelTheme.colors.primary,
    contentColor: Color = PrilavelTheme.colors.light,
    textStyle: TextStyle = PrilavelTheme.typo.button,
    iconTint: Color = contentColor,
    horizontalPadding: Dp = 16.dp,
    paddingStart: Dp = horizontalPadding,
    paddingEnd: Dp = horizontalPadding,
    minHeight: Dp = 48.dp,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // defaultMinSize only sets a floor, so a larger text style can make the button taller than
    // 48dp but never shorter; contentPadding gives only start and end, leaving top and bottom
    // padding at zero.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = minHeight),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor, contentColor = contentColor),
        contentPadding = PaddingValues(start = paddingStart, end = paddingEnd)
    ) {
        // With no icon, no spacer is added and the text starts right after the start padding; with
        // one, the row is a 24dp icon, an 8dp gap, then the text. The icon has no content
        // description, so the label alone names the button.
        iconRes?.let {
            Icon(painter = painterResource(it), contentDescription = null, modifier = Modifier.size(24.dp), tint = iconTint)
            Spacer(Modifier.width(8.dp))
        }
        Text(text = text, style = textStyle)
    }
}
