/*
 * Holds four on/off conference settings, each off by default.
 */
package com.prilavel.tv.gui.fragments.conferences.model

data class TvConferenceSettingsState(
    val autoAcceptEnabled: Boolean = false,
    val waitingRoomEnabled: Boolean = false,
    val muteMicEnabled: Boolean = false,
    val muteCamEnabled: Boolean = false
)
