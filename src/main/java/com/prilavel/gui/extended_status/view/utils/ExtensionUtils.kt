/*
 * Holds two helpers: a modifier that draws a soft rounded shadow tinted with the theme's primary
 * color, and a recursive walk over a View tree.
 */
package com.prilavel.gui.extended_status.view.utils

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme

@Composable
fun Modifier.cardShadow(): Modifier {
    val shape = RoundedCornerShape(16.dp)
    val shadowColor = PrilavelTheme.colors.primary
    val shadow = Shadow(
        radius = 5.dp,
        color = shadowColor,
        offset = DpOffset(0.dp, 2.dp),
        alpha = 0.12f
    )
    // The shadow follows the 16 dp rounded outline, drops 2 dp down and shows at 12% opacity.
    return this.dropShadow(shape, shadow)
}

/**
 * Visits each parent before its children in depth-first order, so recursion depth equals the
 * tree's depth.
 */
fun walkViews(view: View, action: (View) -> Unit) {
    action(view)
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            walkViews(view.getChildAt(i), action)
        }
    }
}
