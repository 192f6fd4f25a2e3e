/*
 * Converts statuses to and from their serializable form. A draft duration is stored as its enum
 * ordinal. A custom one is stored only as hour and minute, and is rebuilt on the current date when
 * read back, so the original day is lost.
 */
package com.prilavel.gui.extended_status.model

import android.annotation.SuppressLint
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

fun toDomain(ser: ExtendedStatusForSer): ExtendedStatus = ExtendedStatus(
    title = ser.title,
    emoji = ser.emoji,
    duration = ser.type?.let {
        // A stored type takes priority over hour and minute; an ordinal outside entries throws
        // IndexOutOfBoundsException.
        ExtendedStatusDurationType.Draft(
            ExtendedStatusDurationDraftType.entries[it]
        )
    } ?: ExtendedStatusDurationType.Custom(getLongFromHours(ser.hour, ser.minute)),
    isDND = ser.isDND,
)

@SuppressLint("NewApi")
fun toSerializable(status: ExtendedStatus): ExtendedStatusForSer {
    val (hour, minute) = getHourMinute(status.duration)

    return ExtendedStatusForSer(
        title = status.title,
        emoji = status.emoji,
        type = when (status.duration) {
            is ExtendedStatusDurationType.Custom -> null
            is ExtendedStatusDurationType.Draft -> status.duration.type.ordinal
        },
        hour = hour,
        minute = minute,
        isDND = status.isDND,
    )
}

fun getLongFromHours(hour: Int?, minute: Int?): Long {
    // A missing hour or minute yields 0, so Custom holds epoch zero rather than null.
    if (hour == null || minute == null) return 0
    // For example, hour 14 and minute 30 give today at 14:30 in the device zone, as epoch
    // milliseconds.
    return ZonedDateTime.now().run {
        toLocalDate().atTime(hour, minute).atZone(zone).toInstant().toEpochMilli()
    }
}

@SuppressLint("NewApi")
private fun getHourMinute(type: ExtendedStatusDurationType): Pair<Int?, Int?> {
    val expirationTime = when (type) {
        is ExtendedStatusDurationType.Custom -> getLocalDateTime(type.timeCustom)
        is ExtendedStatusDurationType.Draft -> null
    }

    return Pair(expirationTime?.hour, expirationTime?.minute)
}

@SuppressLint("NewApi")
private fun getLocalDateTime(time: Long) =
    Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDateTime()
