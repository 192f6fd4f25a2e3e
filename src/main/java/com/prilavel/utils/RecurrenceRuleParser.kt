/*
 * Reads an RRULE-style string of semicolon-separated KEY=VALUE pairs into a RecurrenceRule, the
 * model that RecurrenceRuleFormatter renders. Only a valid FREQ is required; every other field
 * falls back to a default or is left empty when missing or malformed.
 */
package com.prilavel.utils

import com.prilavel.upcomig_conferences.domain.rrule.NumeralWeekday
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceFrequency
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceRule
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceWeekday

object RecurrenceRuleParser {

    /**
     * Matches a signed position directly followed by a two-letter day code, for example "-1FR" or
     * "2MO"; a leading "+" does not match.
     */
    private val numeralWeekdayRegex = Regex("^(-?\\d+)(MO|TU|WE|TH|FR|SA|SU)$")

    fun parse(
        rrule: String
    ): RecurrenceRule? {
        // Text up to and including "RRULE:" is dropped, or the whole string is kept if that prefix
        // is absent. Pairs with no "=" or an empty key are skipped, and for a repeated key the
        // last value wins.
        val params = rrule
            .substringAfter("RRULE:")
            .split(";")
            .mapNotNull { part ->
                val separatorIndex = part.indexOf('=')

                if (separatorIndex <= 0) {
                    return@mapNotNull null
                }

                part.substring(0, separatorIndex) to
                        part.substring(separatorIndex + 1)
            }
            .toMap()

        // FREQ must exactly match an enum constant name, case included; if it is missing or
        // unknown, the whole rule is null.
        val frequency = params["FREQ"]
            ?.let { value ->
                runCatching {
                    RecurrenceFrequency.valueOf(value)
                }.getOrNull()
            }
            ?: return null

        val weekdays = mutableListOf<RecurrenceWeekday>()
        val numeralWeekdays = mutableListOf<NumeralWeekday>()

        params["BYDAY"]
            ?.split(",")
            ?.forEach { value ->
                val numeralWeekday = numeralWeekdayRegex
                    .find(value)

                // The regex only admits the seven day codes, so valueOf here cannot fail. A
                // position too long for Int makes toInt throw, and that exception leaves parse.
                if (numeralWeekday != null) {
                    val position = numeralWeekday.groupValues[1].toInt()

                    val weekday = RecurrenceWeekday.valueOf(
                        numeralWeekday.groupValues[2]
                    )

                    numeralWeekdays += NumeralWeekday(
                        weekday = weekday,
                        position = position
                    )
                } else {
                    // Plain day codes become weekdays; unknown tokens are silently dropped.
                    runCatching {
                        RecurrenceWeekday.valueOf(value)
                    }.getOrNull()?.let(weekdays::add)
                }
            }

        // INTERVAL defaults to 1 when it is absent or not a number. Non-numeric BYMONTHDAY and
        // BYMONTH entries are discarded. UNTIL is passed on unparsed for the formatter to read.
        return RecurrenceRule(
            frequency = frequency,
            interval = params["INTERVAL"]?.toIntOrNull() ?: 1,
            weekdays = weekdays,
            numeralWeekdays = numeralWeekdays,
            monthDays = params["BYMONTHDAY"]
                ?.split(",")
                ?.mapNotNull { value ->
                    value.toIntOrNull()
                }
                .orEmpty(),
            months = params["BYMONTH"]
                ?.split(",")
                ?.mapNotNull { value ->
                    value.toIntOrNull()
                }
                .orEmpty(),
            count = params["COUNT"]?.toIntOrNull(),
            until = params["UNTIL"]
        )
    }
}
