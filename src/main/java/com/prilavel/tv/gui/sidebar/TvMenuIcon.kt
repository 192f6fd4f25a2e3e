/*
 * Lets a menu icon come either from a drawable resource id or from an already loaded bitmap.
 */
package com.prilavel.tv.gui.sidebar

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.ImageBitmap

sealed class TvMenuIcon {
    data class Resource(@param:DrawableRes val resId: Int) : TvMenuIcon()
    data class Bitmap(val imageBitmap: ImageBitmap) : TvMenuIcon()
}
