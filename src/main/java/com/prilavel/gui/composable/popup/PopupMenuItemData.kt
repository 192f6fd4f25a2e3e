/*
 * Holds one menu entry: its label, optional drawable icon, optional text and icon colors, and
 * click action.
 */
package com.prilavel.gui.composable.popup

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class PopupMenuItemData(
    val text: String,
    @DrawableRes val iconId: Int? = null,
    val textColor: Color? = null,
    val iconTint: Color? = null,
    val onClick: () -> Unit,
)
