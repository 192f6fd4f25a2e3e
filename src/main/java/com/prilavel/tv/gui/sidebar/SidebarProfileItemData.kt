/*
 * Holds the title, subtitle and avatar image shown for one sidebar profile entry.
 */
package com.prilavel.tv.gui.sidebar

import androidx.compose.ui.graphics.ImageBitmap

data class SidebarProfileItemData(
    val title: String,
    val subtitle: String,
    val avatar: ImageBitmap,
)
