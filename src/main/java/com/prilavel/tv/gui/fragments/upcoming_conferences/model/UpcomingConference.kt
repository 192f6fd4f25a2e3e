/*
 * Parses upcoming conference events from JSON. listFromJson reads the "events" array of a response
 * string and passes each element to fromJson, which uses parseDate to turn the start and end
 * timestamps into epoch milliseconds. Only id and topic are required, and the other fields fall
 * back to defaults. Owner name, avatar and both date strings come out blank.
 */
package com.prilavel.tv.gui.fragments.upcoming_conferences.model

import android.graphics.Bitmap
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class UpcomingConference(
    val id: String,
    val topic: String,
    val ownerCallId: String,
    val ownerName: String?,
    val ownerAvatar: Bitmap?,
    val startTime: Long,
    val endTime: Long,
    val startDateString: String,
    val startAndEndTimeString: String,
    val isActive: Boolean,
    val participantsCount: Int,
    val pin: String?,
    val isRecordingEnable: Boolean,
    val isTranscribingEnable:Boolean,
    val joinAddress: String,
) {
    companion object {
        @Throws(ParseException::class)
        private fun parseDate(s: String): Long {
            // The pattern expects seconds and a numeric zone offset. Text that does not match
            // makes parse throw ParseException, so the 0 fallback applies only to a null result.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault())
            return format.parse(s)?.time ?: 0L
        }

        @Throws(ParseException::class, JSONException::class)
        fun fromJson(json: JSONObject): UpcomingConference {
            val id = json.getString("id")
            val topic = json.getString("topic")
            val ownerCallId = json.optString("owner_call_id")
            val startTime = json.optString("start_time")
            // A missing start_time becomes an empty string, which parse rejects, so the whole
            // conference fails with ParseException.
            val start = parseDate(startTime)
            val endTime = json.optString("end_time")
            val end = parseDate(endTime)
            val isActive = json.optBoolean("is_active", false)
            val participantsCount = json.optInt("participants_count")
            // Both a missing and a JSON null pin become an empty string, since optString alone
            // would return the text "null".
            val pin = if (json.isNull("pin")) "" else json.optString("pin")
            val isRecordingEnabled = json.optBoolean("is_recording_enabled")
            val isTranscribingEnabled = json.optBoolean("is_transcribing_enabled")
            val joinAddress = json.optString("join_address")

            return UpcomingConference(
                id = id,
                topic = topic,
                ownerCallId = ownerCallId,
                ownerName = "",
                ownerAvatar = null,
                startTime = start,
                endTime = end,
                startDateString = "",
                startAndEndTimeString = "",
                isActive = isActive,
                participantsCount = participantsCount,
                pin = pin,
                isRecordingEnable = isRecordingEnabled,
                isTranscribingEnable = isTranscribingEnabled,
                joinAddress = joinAddress
            )
        }

        fun listFromJson(json: String): List<UpcomingConference> {
            val jsonObject = JSONObject(json)
            // A missing "events" key throws JSONException. Elements are parsed in order, and any
            // failing one aborts the whole list.
            val eventsArray = jsonObject.getJSONArray("events")

            return (0 until eventsArray.length()).map { i ->
                fromJson(eventsArray.getJSONObject(i))
            }
        }
    }
}
