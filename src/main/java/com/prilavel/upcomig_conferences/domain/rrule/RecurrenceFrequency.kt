/*
 * Lists the four repetition bases a RecurrenceRule can use: daily, weekly, monthly and yearly.
 */
package com.prilavel.upcomig_conferences.domain.rrule

enum class RecurrenceFrequency {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY,
}
