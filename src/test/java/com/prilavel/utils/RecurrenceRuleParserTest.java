/*
 * Feeds RRULE strings, with and without the RRULE: prefix, to RecurrenceRuleParser.INSTANCE and
 * checks each field of the RecurrenceRule it returns. It also checks that malformed values are
 * dropped one by one while the rest of the rule survives, and that a rule without a known FREQ
 * yields null.
 */
package com.prilavel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prilavel.upcomig_conferences.domain.rrule.NumeralWeekday;
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceFrequency;
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceRule;
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceWeekday;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class RecurrenceRuleParserTest {

    @Test
    public void parsesEveryKeyOfAnUpcomingConferenceRule() {
        RecurrenceRule rule = RecurrenceRuleParser.INSTANCE.parse(
                "RRULE:FREQ=MONTHLY;INTERVAL=2;BYDAY=-1FR,MO;BYMONTHDAY=1,15;BYMONTH=3;COUNT=4;UNTIL=20270101T000000Z");

        assertEquals(RecurrenceFrequency.MONTHLY, rule.getFrequency());
        assertEquals(2, rule.getInterval());
        // BYDAY is split entry by entry: a plain day such as MO goes to getWeekdays, and one with
        // an ordinal such as -1FR (the last Friday) goes to getNumeralWeekdays.
        assertEquals(Collections.singletonList(RecurrenceWeekday.MO), rule.getWeekdays());
        assertEquals(Collections.singletonList(new NumeralWeekday(RecurrenceWeekday.FR, -1)), rule.getNumeralWeekdays());
        assertEquals(Arrays.asList(1, 15), rule.getMonthDays());
        assertEquals(Collections.singletonList(3), rule.getMonths());
        assertEquals(Integer.valueOf(4), rule.getCount());
        assertEquals("20270101T000000Z", rule.getUntil());
    }

    @Test
    public void dropsMalformedValuesAndNeedsAKnownFrequency() {
        // Each bad part is skipped on its own: INTERVAL=x leaves the default 1, +1MO and XX vanish
        // from BYDAY (so the numeral list stays empty), a vanishes from BYMONTHDAY, no COUNT gives
        // null, and a key without '=' is ignored.
        RecurrenceRule rule = RecurrenceRuleParser.INSTANCE.parse("FREQ=WEEKLY;INTERVAL=x;BYDAY=+1MO,XX,SU;BYMONTHDAY=a,2;novalue");

        assertEquals(1, rule.getInterval());
        assertEquals(Collections.singletonList(RecurrenceWeekday.SU), rule.getWeekdays());
        assertEquals(Collections.emptyList(), rule.getNumeralWeekdays());
        assertEquals(Collections.singletonList(2), rule.getMonthDays());
        assertNull(rule.getCount());

        // FREQ must name a frequency in upper case; weekly in lower case, or no FREQ at all, makes
        // parse return null.
        assertNull(RecurrenceRuleParser.INSTANCE.parse("FREQ=weekly;BYDAY=MO"));
        assertNull(RecurrenceRuleParser.INSTANCE.parse("INTERVAL=1"));
    }
}
