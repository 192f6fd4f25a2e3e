/*
 * Builds an UpcomingConference from one event JSON object. jsonToUpcomingConference is the only
 * public entry point: it looks up the owner in the contacts manager and parses the start and end
 * times to epoch milliseconds. From those same two values it derives the day text and the
 * time-range text. Private helpers turn the recurrence array and the mode string into domain
 * types, skipping or nulling what they cannot match. Only id, cid and topic are required; every
 * other key falls back to a default.
 */
package com.prilavel.upcomig_conferences.data.mapper

import android.graphics.Bitmap

import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceRule
import com.prilavel.upcomig_conferences.domain.sealed.AllOnScreen
import com.prilavel.upcomig_conferences.domain.sealed.ConferenceMode
import com.prilavel.upcomig_conferences.domain.sealed.ModeratedRoleBased
import com.prilavel.upcomig_conferences.domain.sealed.SmartMeeting
import com.prilavel.upcomig_conferences.domain.sealed.VideoLecture
import com.prilavel.utils.RecurrenceRuleParser
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.DateTimeHelper
import com.vc.utils.log.AppLogger

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

object UpcomingConferenceMapper {

    private const val TAG = "UpcomingConferenceMapper"
    /**
     * The trailing X takes an ISO 8601 zone offset or Z, so an offset in the text decides the
     * instant.
     */
    private const val PARSE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssX"
    private const val TIME_ZONE = "UTC"

    private fun parseStartAndEndTime(startTime: Long, endTime: Long): String {
        // -1 is the sentinel parseDate returns on failure; the footer is blank when either
        // time failed to parse.
        if (startTime == -1L || endTime == -1L) return ""
        // The formatter keeps the device's default zone, so times show in local time: an instant
        // at 9:05 UTC prints as "12:05" on a UTC+3 device, and H gives no leading zero.
        val format = SimpleDateFormat("H:mm", Locale.US)
        return "${format.format(startTime)} — ${format.format(endTime)}"
    }

    /**
     * Returns epoch milliseconds, or -1 when the text does not match PARSE_FORMAT. The failure is
     * logged as a warning rather than thrown. A new SimpleDateFormat per call means no instance is
     * shared between threads.
     */
    private fun parseDate(date: String): Long {
        return try {
            SimpleDateFormat(PARSE_FORMAT, Locale.getDefault())
                .apply { timeZone = TimeZone.getTimeZone(TIME_ZONE) }
                .parse(date)?.time ?: -1L
        } catch (e: ParseException) {
            AppLogger.w(TAG, e.message ?: date)
            -1L
        }
    }

    private fun parseRecurrence(json: JSONObject): List<RecurrenceRule> {
        // A missing or non-array "recurrence" value gives an empty list.
        val recurrenceStrings = json.optJSONArray("recurrence") ?: return emptyList()

        // Each entry is read as a string and handed to RecurrenceRuleParser. Entries it returns
        // null for are dropped, so the list can be shorter than the array.
        return (0 until recurrenceStrings.length())
            .map { index -> recurrenceStrings.optString(index) }
            .mapNotNull { RecurrenceRuleParser.parse(it) }
    }

    /**
     * If the contacts manager has no contact for the id, both the name and the avatar are null.
     */
    private fun parseOwner(id: String): Pair<String?, Bitmap?> {
        val owner = VCEngine.getManagers().getData().contactsManager.GetContact(id)
        return owner?.GetDisplayName() to owner?.GetRoundedBitmap()
    }

    /**
     * Compares the raw string with each mode object's value. An unknown or absent mode yields null
     * rather than an error.
     */
    private fun parseConferenceMode(mode: String): ConferenceMode? {
        return when (mode) {
            SmartMeeting.value -> SmartMeeting
            ModeratedRoleBased.value -> ModeratedRoleBased
            AllOnScreen.value -> AllOnScreen
            VideoLecture.value -> VideoLecture
            else -> null
        }
    }

    @Throws(JSONException::class)
    fun jsonToUpcomingConference(json: JSONObject): UpcomingConference {
        val creatorId = json.optString("owner_call_id")
        val owner = parseOwner(creatorId)

        // Both times are parsed once and reused for startTime, the day text and the range text, so
        // all three agree.
        val startTime = parseDate(json.optString("start_time"))
        val endTime = parseDate(json.optString("end_time"))

        // A pin that is JSON null is handled before optString is reached. isPublic holds only when
        // access_mode is exactly "public".
        return UpcomingConference(
            id = json.getString("id"),
            cid = json.getString("cid"),
            topic = json.getString("topic"),
            ownerCallId = creatorId,
            ownerName = owner.first,
            ownerAvatar = owner.second,
            startTime = startTime,
            endTime = endTime,
            startDateString = DateTimeHelper.makeConferenceDayText(startTime),
            confMode = parseConferenceMode(json.optString("conf_mode")),
            maxPodiums = json.optInt("max_podiums"),
            maxParticipants = json.optInt("max_participants"),
            recurrence = parseRecurrence(json),
            description = json.optString("description"),
            startAndEndTimeString = parseStartAndEndTime(startTime, endTime),
            isActive = json.optBoolean("is_active", false),
            isPublic = json.optString("access_mode") == "public",
            participantsCount = json.optInt("participants_count"),
            pin = if (json.isNull("pin")) "" else json.optString("pin"),
            isRecordingEnable = json.optBoolean("is_recording_enabled"),
            isTranscribingEnable = json.optBoolean("is_transcribing_enabled"),
            joinAddress = json.optString("join_address")
        )
    }
}
