/*
 * Describes one settings row: a string-resource title, optional subtitle and checkbox, and a
 * function from Boolean to a page action.
 */
package com.prilavel.tv.gui.fragments.conferences.model

import androidx.annotation.StringRes
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions

data class SettingsItem(
    @StringRes
    val title: Int,
    val subtitle: String? = "",
    val checkBoxState: CheckBoxState? = null,
    val actionFactory: (Boolean) -> TvConferencePageActions
)
