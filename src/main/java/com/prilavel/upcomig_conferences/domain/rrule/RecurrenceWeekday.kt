package com.prilavel.upcomig_conferences.domain.rrule

/**
 * The RRULE weekday codes, named as BYDAY writes them; order runs from Monday (0) to Sunday (6).
 */
enum class RecurrenceWeekday(val order: Int) {
    MO(0),
    TU(1),
    WE(2),
    TH(3),
    FR(4),
    SA(5),
    SU(6),
}
