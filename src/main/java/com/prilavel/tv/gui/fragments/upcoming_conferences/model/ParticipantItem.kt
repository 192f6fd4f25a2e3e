/*
 * Builds participant records from JSON: listFromJson reads the "invitations" array of a response
 * and maps each element through fromJson, keeping array order.
 */
package com.prilavel.tv.gui.fragments.upcoming_conferences.model

import org.json.JSONException
import org.json.JSONObject

data class ParticipantItem(
    val id: String,
    val displayName: String
) {
    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): ParticipantItem {
            // getString throws on a missing key, so one incomplete element aborts the whole list.
            val id = json.getString("id")
            val displayName = json.getString("display_name")

            return ParticipantItem(
                id = id,
                displayName = displayName
            )
        }

        fun listFromJson(json: String): List<ParticipantItem> {
            val jsonObject = JSONObject(json)
            val invitationsArray = jsonObject.getJSONArray("invitations")

            return (0 until invitationsArray.length()).map { i ->
                fromJson(invitationsArray.getJSONObject(i))
            }
        }
    }
}
