/*
 * Deferred factory that captures the start and end selection millis, a year range, a date picker
 * state object and a locale. It builds a new DateRangeState from them each time it is invoked.
 */
package unnamed;

import com.prilavel.gui.extended_status.view.ExtendedStatusDurationComposeKt$ExtendedStatusDurationCompose$datePickerState$1;

import java.util.Locale;

public final class DurationDialogStateFactory implements Action0 {
    public final Long initialSelectedStartDateMillis;
    public final Long initialSelectedEndDateMillis;
    public final YearRange yearRange;
    public final ExtendedStatusDurationComposeKt$ExtendedStatusDurationCompose$datePickerState$1 datePickerState;
    public final Locale locale;

    public DurationDialogStateFactory(final Long initialSelectedStartDateMillis, final Long initialSelectedEndDateMillis, final YearRange yearRange, final ExtendedStatusDurationComposeKt$ExtendedStatusDurationCompose$datePickerState$1 datePickerState, final Locale locale) {
        this.initialSelectedStartDateMillis = initialSelectedStartDateMillis;
        this.initialSelectedEndDateMillis = initialSelectedEndDateMillis;
        this.yearRange = yearRange;
        this.datePickerState = datePickerState;
        this.locale = locale;
    }

    @Override
    public final Object invoke() {
        // Every call builds a fresh DateRangeState, and the literal 0 is passed as the fourth
        // constructor argument each time.
        return new DateRangeState(this.initialSelectedStartDateMillis, this.initialSelectedEndDateMillis, this.yearRange, 0, this.datePickerState, this.locale);
    }
}
