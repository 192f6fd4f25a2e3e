/*
 * Turns one participant JSON object into an UpcomingConferenceParticipantItem. Both "id" and
 * "display_name" are read with getString, so a missing key throws JSONException to the caller.
 */
package com.prilavel.upcomig_conferences.data.mapper

import com.prilavel.upcomig_conferences.domain.entity.UpcomingConferenceParticipantItem

import org.json.JSONException
import org.json.JSONObject

object ConferenceParticipantsMapper {

    @Throws(JSONException::class)
    fun jsonToConferenceParticipants(json: JSONObject): UpcomingConferenceParticipantItem {
        return UpcomingConferenceParticipantItem(
            id = json.getString("id"),
            displayName = json.getString("display_name")
        )
    }
}
