/*
 * Turns a parsed RecurrenceRule into one localized, readable phrase built from the string and
 * plural resources of the supplied Context. format asks three helpers for a period phrase (the
 * interval unit), a date phrase (which days or months) and an ending phrase (a count or an until
 * date), drops the blank ones and joins the rest. The helpers map weekdays, positions and month
 * numbers to resource ids and share joinWithAnd for lists. Unsupported positions or months throw,
 * and format catches that and returns an empty string.
 */
package com.prilavel.utils

import android.content.Context
import com.prilavel.media.R
import com.prilavel.upcomig_conferences.domain.rrule.NumeralWeekday
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceFrequency
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceRule
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceWeekday

/**
 * Holds only the Context, which is used for every string and plural lookup, so output follows the
 * Context's current locale.
 */
class RecurrenceRuleFormatter(
    private val context: Context
) {

    /**
     * Parts are separated by ", " unless the ending text begins with the text of recurrence_until,
     * in which case only the last two parts are separated by a single space. For example, the
     * parts period, date and ending give "period, date, ending", while period, date and an until
     * phrase give "period, date until…".
     */
    fun format(rule: RecurrenceRule): String {
        return try {
            val period = getPeriodText(rule)
            val date = getDateText(rule)
            val ending = getEndingText(rule)

            // A blank part is dropped so no separator is written for it; a DAILY rule has an empty
            // period, so its date text comes first.
            val parts = listOfNotNull(
                period.takeIf { it.isNotBlank() },
                date.takeIf { it.isNotBlank() },
                ending.takeIf { it.isNotBlank() }
            )

            buildString {
                parts.forEachIndexed { index, value ->
                    append(value)

                    if (index != parts.lastIndex) {
                        // A non-blank ending is always the last part, so index == lastIndex - 1 is
                        // the slot just before it.
                        if (ending.startsWith(context.getString(R.string.recurrence_until)) && index == parts.lastIndex - 1) {
                            append(" ")
                        } else {
                            append(", ")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, including the error() calls for an unknown position or month, yields an
            // empty string instead of propagating.
            e.printStackTrace()
            ""
        }
    }

    /**
     * With interval 1 a fixed singular string is used; otherwise interval is both the plural
     * quantity and the format argument, so interval 3 picks the "3 weeks" style plural form.
     */
    private fun getPeriodText(rule: RecurrenceRule): String {
        return when (rule.frequency) {
            // Daily wording, including its interval, comes from getDateText, so this stays empty
            // to avoid saying the period twice.
            RecurrenceFrequency.DAILY -> ""

            RecurrenceFrequency.WEEKLY -> {
                if (rule.interval == 1) {
                    context.getString(R.string.recurrence_every_week)
                } else {
                    context.resources.getQuantityString(
                        R.plurals.recurrence_every_n_weeks,
                        rule.interval,
                        rule.interval
                    )
                }
            }

            RecurrenceFrequency.MONTHLY -> {
                if (rule.interval == 1) {
                    context.getString(R.string.recurrence_every_month)
                } else {
                    context.resources.getQuantityString(
                        R.plurals.recurrence_every_n_months,
                        rule.interval,
                        rule.interval
                    )
                }
            }

            RecurrenceFrequency.YEARLY -> {
                if (rule.interval == 1) {
                    context.getString(R.string.recurrence_every_year)
                } else {
                    context.resources.getQuantityString(
                        R.plurals.recurrence_every_n_years,
                        rule.interval,
                        rule.interval
                    )
                }
            }
        }
    }

    /**
     * Checks run in a fixed precedence and the first match wins: DAILY, all seven weekdays, five
     * weekdays, any weekdays, a positioned weekday, months, then month days. A rule with both
     * weekdays and month days shows only the weekdays.
     */
    private fun getDateText(rule: RecurrenceRule): String {
        if (rule.frequency == RecurrenceFrequency.DAILY) {
            return getDailyText(rule.interval)
        }

        // The size counts list entries, not distinct days, so seven entries are enough to read as
        // every day.
        if (rule.weekdays.size == 7) {
            return context.getString(R.string.recurrence_every_day)
        }

        // Five entries whose order values are all below 5 are shown with the single weekday-range
        // string instead of being listed.
        if (rule.weekdays.size == 5 && rule.weekdays.all { it.order < 5 }) {
            return context.getString(R.string.recurrence_monday_through_friday)
        }

        if (rule.weekdays.isNotEmpty()) {
            return formatWeekdays(rule.weekdays)
        }

        // Only the first positioned weekday and the first month are shown; any others are ignored.
        if (rule.numeralWeekdays.isNotEmpty()) {
            val month = rule.months.firstOrNull()
            return formatNumeralWeekday(
                numeralWeekday = rule.numeralWeekdays.first(),
                month = month
            )
        }

        // When months are present, month days are paired with them, and days without a month are
        // not shown on their own here.
        if (rule.months.isNotEmpty()) {
            return formatMonthDates(
                months = rule.months,
                dates = rule.monthDays
            )
        }

        // One day uses the singular string, for example "on day 15"; several days are sorted
        // numerically, so [20, 1] becomes "1 and 20".
        if (rule.monthDays.size == 1) {
            return context.getString(
                R.string.recurrence_on_day,
                rule.monthDays.first()
            )
        }

        if (rule.monthDays.isNotEmpty()) {
            return context.getString(
                R.string.recurrence_on_days,
                joinWithAnd(rule.monthDays.sorted().map { it.toString() })
            )
        }

        return ""
    }

    /**
     * A count takes precedence over an until date when both are set. An until value that matches
     * none of the parse patterns gives no ending at all.
     */
    private fun getEndingText(rule: RecurrenceRule): String {
        rule.count?.let {
            return context.resources.getQuantityString(
                R.plurals.recurrence_times,
                it,
                it
            )
        }

        rule.until?.let {
            val date = parseUntilDate(it) ?: return ""

            return context.getString(
                R.string.recurrence_until_date,
                date
            )
        }

        return ""
    }

    /**
     * Same singular-versus-plural choice as getPeriodText, applied to days.
     */
    private fun getDailyText(interval: Int): String {
        return if (interval == 1) {
            context.getString(R.string.recurrence_every_day)
        } else {
            context.resources.getQuantityString(
                R.plurals.recurrence_every_n_days,
                interval,
                interval
            )
        }
    }

    private fun formatWeekdays(
        weekdays: List<RecurrenceWeekday>
    ): String {
        // Days are ordered by their order value, so input BYDAY=FR,MO lists Mondays before
        // Fridays.
        val weekdayText = weekdays
            .sortedBy { it.order }
            .map(::getWeekdayText)

        return context.getString(
            R.string.recurrence_on_weekdays,
            joinWithAnd(weekdayText)
        )
    }

    private fun formatMonthDates(
        months: List<Int>,
        dates: List<Int>
    ): String {
        // Months are sorted but dates keep their given order and are matched by index; a month
        // with no date at that index is dropped. For example, months [3, 1] and dates [15] give
        // only "15 <January text>".
        val items = months.sorted().mapIndexedNotNull { index, month ->
            val date = dates.getOrNull(index) ?: return@mapIndexedNotNull null

            "$date ${getMonthText(month)}"
        }

        return joinWithAnd(items)
    }

    private fun formatNumeralWeekday(
        numeralWeekday: NumeralWeekday,
        month: Int?
    ): String {
        // The weekday and the position map to one combined resource, such as the last-Friday
        // string for position -1 and FR.
        val positionWeekday = context.getString(
            getNumeralWeekdayStringRes(
                weekday = numeralWeekday.weekday,
                position = numeralWeekday.position
            )
        )

        return if (month != null) {
            "$positionWeekday ${getMonthText(month)}"
        } else {
            positionWeekday
        }
    }

    private fun getWeekdayText(
        weekday: RecurrenceWeekday
    ): String {
        val stringRes = when (weekday) {
            RecurrenceWeekday.MO -> R.string.recurrence_mondays
            RecurrenceWeekday.TU -> R.string.recurrence_tuesdays
            RecurrenceWeekday.WE -> R.string.recurrence_wednesdays
            RecurrenceWeekday.TH -> R.string.recurrence_thursdays
            RecurrenceWeekday.FR -> R.string.recurrence_fridays
            RecurrenceWeekday.SA -> R.string.recurrence_saturdays
            RecurrenceWeekday.SU -> R.string.recurrence_sundays
        }

        return context.getString(stringRes)
    }

    /**
     * Only positions 1 to 4 and -1 have strings; any other position throws IllegalStateException,
     * which format turns into an empty result.
     */
    private fun getNumeralWeekdayStringRes(
        weekday: RecurrenceWeekday,
        position: Int
    ): Int {
        return when (weekday) {
            RecurrenceWeekday.MO -> when (position) {
                1 -> R.string.recurrence_first_monday
                2 -> R.string.recurrence_second_monday
                3 -> R.string.recurrence_third_monday
                4 -> R.string.recurrence_fourth_monday
                -1 -> R.string.recurrence_last_monday
                else -> error("Unsupported position: $position")
            }

            RecurrenceWeekday.TU -> when (position) {
                1 -> R.string.recurrence_first_tuesday
                2 -> R.string.recurrence_second_tuesday
                3 -> R.string.recurrence_third_tuesday
                4 -> R.string.recurrence_fourth_tuesday
                -1 -> R.string.recurrence_last_tuesday
                else -> error("Unsupported position: $position")
            }

            RecurrenceWeekday.WE -> when (position) {
                1 -> R.string.recurrence_first_wednesday
                2 -> R.string.recurrence_second_wednesday
                3 -> R.string.recurrence_third_wednesday
                4 -> R.string.recurrence_fourth_wednesday
                -1 -> R.string.recurrence_last_wednesday
                else -> error("Unsupported position: $position")
            }

            RecurrenceWeekday.TH -> when (position) {
                1 -> R.string.recurrence_first_thursday
                2 -> R.string.recurrence_second_thursday
                3 -> R.string.recurrence_third_thursday
                4 -> R.string.recurrence_fourth_thursday
                -1 -> R.string.recurrence_last_thursday
                else -> error("Unsupported position: $position")
            }

            RecurrenceWeekday.FR -> when (position) {
                1 -> R.string.recurrence_first_friday
                2 -> R.string.recurrence_second_friday
                3 -> R.string.recurrence_third_friday
                4 -> R.string.recurrence_fourth_friday
                -1 -> R.string.recurrence_last_friday
                else -> error("Unsupported position: $position")
            }

            RecurrenceWeekday.SA -> when (position) {
                1 -> R.string.recurrence_first_saturday
                2 -> R.string.recurrence_second_saturday
                3 -> R.string.recurrence_third_saturday
                4 -> R.string.recurrence_fourth_saturday
                -1 -> R.string.recurrence_last_saturday
                else -> error("Unsupported position: $position")
            }

            RecurrenceWeekday.SU -> when (position) {
                1 -> R.string.recurrence_first_sunday
                2 -> R.string.recurrence_second_sunday
                3 -> R.string.recurrence_third_sunday
                4 -> R.string.recurrence_fourth_sunday
                -1 -> R.string.recurrence_last_sunday
                else -> error("Unsupported position: $position")
            }
        }
    }

    /**
     * Months are numbered 1 to 12; any other number throws, which also ends in an empty string
     * from format.
     */
    private fun getMonthText(month: Int): String {
        val stringRes = when (month) {
            1 -> R.string.recurrence_january
            2 -> R.string.recurrence_february
            3 -> R.string.recurrence_march
            4 -> R.string.recurrence_april
            5 -> R.string.recurrence_may
            6 -> R.string.recurrence_june
            7 -> R.string.recurrence_july
            8 -> R.string.recurrence_august
            9 -> R.string.recurrence_september
            10 -> R.string.recurrence_october
            11 -> R.string.recurrence_november
            12 -> R.string.recurrence_december
            else -> error("Invalid month: $month")
        }

        return context.getString(stringRes)
    }

    private fun joinWithAnd(
        items: List<String>
    ): String {
        // With three or more items, all but the last are joined with ", " and passed as the first
        // argument. For example, ["1", "5", "20"] becomes recurrence_with_and("1, 5", "20").
        return when (items.size) {
            0 -> ""
            1 -> items.first()
            2 -> context.getString(
                R.string.recurrence_with_and,
                items[0],
                items[1]
            )

            else -> context.getString(
                R.string.recurrence_with_and,
                items.dropLast(1).joinToString(", "),
                items.last()
            )
        }
    }

    /**
     * Returns the until value rewritten as day, full month name and year in the default locale, or
     * null when no pattern parses.
     */
    private fun parseUntilDate(
        until: String
    ): String? {
        val patterns = listOf(
            "yyyyMMdd'T'HHmmss'Z'",
            "yyyyMMdd'T'HHmmss",
            "yyyyMMdd"
        )

        // Patterns are tried longest first, so a value with a time part keeps it.
        // SimpleDateFormat.parse(String) may stop before the end of the text, so a later, shorter
        // pattern could also match. A ParseException from a failed pattern is caught and skipped.
        val date = patterns
            .firstNotNullOfOrNull { pattern ->
                runCatching {
                    java.text.SimpleDateFormat(
                        pattern,
                        java.util.Locale.US
                    ).parse(until)
                }.getOrNull()
            }
            ?: return null

        return java.text.SimpleDateFormat(
            "dd MMMM yyyy",
            java.util.Locale.getDefault()
        ).format(date)
    }
}
