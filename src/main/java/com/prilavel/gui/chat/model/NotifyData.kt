/*
 * Immutable value pairing display text with an optional drawable.
 */
package com.prilavel.gui.chat.model

import android.graphics.drawable.Drawable

data class NotifyData(
    val drawable: Drawable?,
    val text: String
)
