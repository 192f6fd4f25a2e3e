/*
 * Describes how an event repeats: a frequency with an interval defaulting to 1, optional weekday,
 * numbered-weekday, month-day and month lists that default to empty, and an optional count or
 * until string that default to null.
 */
package com.prilavel.upcomig_conferences.domain.rrule

data class RecurrenceRule(
    val frequency: RecurrenceFrequency,
    val interval: Int = 1,
    val weekdays: List<RecurrenceWeekday> = emptyList(),
    val numeralWeekdays: List<NumeralWeekday> = emptyList(),
    val monthDays: List<Int> = emptyList(),
    val months: List<Int> = emptyList(),
    val count: Int? = null,
    val until: String? = null
)
