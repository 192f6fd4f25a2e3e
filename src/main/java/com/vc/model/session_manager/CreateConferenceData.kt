/*
 * Holds the settings needed to create a conference. Access defaults to Private; topic, password
 * and chat ID default to empty strings; audio-only defaults to false; every other field must be
 * supplied.
 */
package com.vc.model.session_manager

import com.vc.data.enums.ConferenceType

class CreateConferenceData(
    val conferenceType: ConferenceType,
    val accessType: AccessType = AccessType.Private,
    val participantList: List<String>,
    val conferenceTopic: String = "",
    val password: String = "",
    val isAudioConference: Boolean = false,
    val muteMic: Boolean,
    val muteCam: Boolean,
    val waitingRoomEnabled: Boolean,
    val autoselectorEnabled: Boolean,
    val podiumCount: Int,
    val chatID: String = "",
    val autoAccept: Boolean,
)
