/*
 * Parses RRULE strings with RecurrenceRuleParser.INSTANCE and checks the text that
 * RecurrenceRuleFormatter builds from the parsed rule. Robolectric's application supplies the
 * plural and string resources that both sides of each comparison read.
 */
package com.prilavel.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.prilavel.media.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecurrenceRuleFormatterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RecurrenceRuleFormatter formatter = new RecurrenceRuleFormatter(context);

    private String format(String rrule) {
        return formatter.format(RecurrenceRuleParser.INSTANCE.parse(rrule));
    }

    @Test
    public void anUpcomingConferenceRuleReadsAsPeriodDaysAndEnding() {
        // The expected line joins three resource phrases with ", ": every 2 weeks, Monday through
        // Friday, then 3 times. The BYDAY list is given as FR..MO, so the weekday wording must not
        // depend on the order of the days.
        String expected = context.getResources().getQuantityString(R.plurals.recurrence_every_n_weeks, 2, 2)
                + ", " + context.getString(R.string.recurrence_monday_through_friday)
                + ", " + context.getResources().getQuantityString(R.plurals.recurrence_times, 3, 3);
        assertEquals(expected, format("RRULE:FREQ=WEEKLY;INTERVAL=2;BYDAY=FR,TH,WE,TU,MO;COUNT=3"));
    }

    @Test
    public void aRuleItCannotWordGivesAnEmptyLine() {
        // This rule is a monthly rule on the fifth Monday; the formatter answers with an empty
        // string for it, not null.
        assertEquals("", format("FREQ=MONTHLY;BYDAY=5MO"));
    }
}
