/*
 * Pairs earlier and current selections and avatars with the old title; avatars default to null and
 * history display to off.
 */
package com.prilavel.gui.editing.model

import android.graphics.Bitmap

data class EditingEntity(
    val oldTitle: CharSequence?,
    val wasSelected: Set<String>,
    val selected: Set<String>,
    val oldAvatar: Bitmap? = null,
    val avatar: Bitmap? = null,
    val showHistory: Boolean = false,
)
