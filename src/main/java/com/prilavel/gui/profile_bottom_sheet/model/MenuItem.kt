/*
 * Describes one menu entry: a required title and onClick, plus an optional subtitle, icon resource
 * ids and tints, title colour, divider and long-click handler.
 */
package com.prilavel.gui.profile_bottom_sheet.model

import androidx.compose.ui.graphics.Color

data class MenuItem(
    val title: String,
    val subtitle: String? = "",
    val startIconResId: Int? = null,
    val endIconResId: Int? = null,
    val startIconTint: Color? = null,
    val endIconTint: Color? = null,
    val titleColor: Color? = null,
    val divider: Divider? = null,
    val onLongClick: (() -> Unit)? = null,
    val onClick: () -> Unit,
)
