/*
 * Sets the settings screen's toolbar title from a fragment tag. Five known tags map to string
 * resources. The default UI and the header text color are applied for every tag.
 */
package com.prilavel.gui.toolbars

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener

object SettingsToolbar : ThemeChangeListener {


    private fun getToolbarTitle(fragmentTag: String?): Int? = when (fragmentTag) {
        "CHATS" -> R.string.chat
        "CALLS_AND_CONFERENCES" -> R.string.calls
        "NOTIFICATIONS_AND_SOUNDS" -> R.string.notifications_and_sounds
        "MEMORY_AND_NETWORK" -> R.string.memory_and_network
        "ADVANCED_SETTINGS" -> R.string.title_settings_toolbar_more
        else -> null
    }

    fun createSettingsToolbar(
        topAppBar: MaterialToolbar,
        fragmentTag: String?
    ) {

        CommonToolbarMethods.setupDefaultUi(topAppBar)
        val titleRes = getToolbarTitle(fragmentTag)
        // For an unknown or null tag the lookup yields null, and this method sets no title.
        titleRes?.let {
            topAppBar.setTitle(topAppBar.context.getText(it))
        }
        topAppBar.setTitleTextColor(getHeaderElementsColor())

    }

}
