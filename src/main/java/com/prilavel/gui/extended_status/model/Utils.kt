package com.prilavel.gui.extended_status.model

import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Takes the calendar day of timestamp, the date picker's UTC midnight of the picked day, and
 * gives hours:minutes on that day in the system zone, zeroing seconds and millis. For example,
 * the 5th with (9, 30) gives 09:30 local time on the 5th.
 */
internal fun getLongDateTime(timestamp: Long, hours: Int, minutes: Int): Long {
    var instant = Instant.ofEpochMilli(timestamp)
    // Throws DateTimeException if hours is outside 0..23 or minutes is outside 0..59. A time
    // falling in a daylight-saving gap is shifted forward by the zone rules.
    instant = instant.atZone(ZoneOffset.UTC).toLocalDate()
        .atTime(hours, minutes)
        .atZone(ZoneId.systemDefault()).toInstant()
    return instant.toEpochMilli()
}

internal fun getStringDateTime(timestamp: Long): String {
    val instant = Instant.ofEpochMilli(timestamp)
    // The month name follows the device locale, so the output text varies by language.
    val formatter = DateTimeFormatter.ofPattern("dd MMMM HH:mm", Locale.getDefault())
    return instant.atZone(ZoneId.systemDefault())
        .format(formatter)
}

internal fun getStringTime(timestamp: Long): String {
    val instant = Instant.ofEpochMilli(timestamp)
    val formatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    return instant.atZone(ZoneId.systemDefault())
        .format(formatter)
}
