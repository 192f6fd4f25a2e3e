/*
 * Immutable domain record for one scheduled conference. Kotlin generates equality, hashing and
 * copy from every constructor field, so two instances are equal only when all fields match, the
 * avatar bitmap included.
 */
package com.prilavel.upcomig_conferences.domain.entity

import android.graphics.Bitmap
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceRule
import com.prilavel.upcomig_conferences.domain.sealed.ConferenceMode

/**
 * Owner name, avatar, mode, recurrence and pin are nullable and may be absent, while the times are
 * held both as Long values and as ready-made strings.
 */
data class UpcomingConference(
    val id: String,
    val cid: String,
    val topic: String,
    val ownerCallId: String,
    val ownerName: String?,
    val ownerAvatar: Bitmap?,
    val startTime: Long,
    val endTime: Long,
    val startDateString: String,
    val confMode: ConferenceMode?,
    val maxPodiums: Int,
    val maxParticipants: Int,
    val recurrence: List<RecurrenceRule>?,
    val description: String,
    val startAndEndTimeString: String,
    val isActive: Boolean,
    val isPublic: Boolean,
    val participantsCount: Int,
    val pin: String?,
    val isRecordingEnable: Boolean,
    val isTranscribingEnable: Boolean,
    val joinAddress: String
)
