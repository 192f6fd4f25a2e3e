/*
 * Sets the navigation bar color of the dialog window that hosts the current composition.
 * SideEffect applies the color again after every successful recomposition. Outside a dialog the
 * cast fails, so nothing changes.
 */
package com.prilavel.gui.composable

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

@Composable
fun DialogNavigationBarColor(
    color: Color
) {
    val view = LocalView.current
    val colorArgb = color.toArgb()

    SideEffect {
        view.setNavigationBarColor(color = colorArgb)
    }
}

/**
 * Only a parent that implements DialogWindowProvider exposes the window; any other parent makes
 * the call a no-op.
 */
private fun View.setNavigationBarColor(color: Int) {
    (parent as? DialogWindowProvider)?.window?.setNavigationBarColor(color)
}
