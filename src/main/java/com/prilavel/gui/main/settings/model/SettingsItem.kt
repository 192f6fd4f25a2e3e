/*
 * Holds one settings entry's type, name, optional drawable and optional action URL; text and icon
 * just return name and drawable.
 */
package com.prilavel.gui.main.settings.model

import android.graphics.drawable.Drawable
import com.vc.gui.fragments.settings.SettingsType

/**
 * Data class for settings item
 */
data class SettingsItem(
    val settingsType: SettingsType,
    val settingsName: String,
    val drawable: Drawable?,
    val actionUrl: String? = null
) {
    val text: String get() = settingsName
    val icon: Drawable? get() = drawable
}
