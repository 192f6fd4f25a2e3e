/*
 * Pairs a recurrence weekday with an integer position, forming a numbered-weekday entry for
 * RecurrenceRule.
 */
package com.prilavel.upcomig_conferences.domain.rrule

data class NumeralWeekday(
    val weekday: RecurrenceWeekday,
    val position: Int
)
