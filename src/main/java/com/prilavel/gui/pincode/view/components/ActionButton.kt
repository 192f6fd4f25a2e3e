/*
 * Draws a Material3 filled button that spans its parent's width at a fixed 48dp height, with a
 * leading icon, an 8dp gap and a body1 label. Unlike the conference sheet's button of the same
 * name, the icon is required and the size, shape and text style cannot be changed.
 */
package com.prilavel.gui.pincode.view.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme

/**
 * A full-width button of the PIN screens: an icon, then the text, in the given colours.
 */
@Composable
fun ActionButton(
    text: String,
    @DrawableRes iconRes: Int,
    color: Color,
    contentColor: Color,
    onClick: () -> Unit
) {
    // The height is fixed rather than a minimum, so the button does not grow with its label.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = contentColor)
    ) {
        // Icon's default tint is the content colour that Button provides, so it follows
        // contentColor; with no description, the label names the button.
        Icon(painter = painterResource(iconRes), contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(text = text, style = PrilavelTheme.typo.body1)
    }
}
