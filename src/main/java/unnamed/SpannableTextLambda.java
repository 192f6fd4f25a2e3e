/*
 * Two-argument lambda whose kind selects the calendar preview, applying a span to text, or reading
 * a value holder's value.
 */
package unnamed;

import android.text.SpannableString;

import com.prilavel.gui.main.conference.view.ComposableSingletons$UpcomingConferenceCalendarKt;
import com.vc.utils.txt.EditTextFormatWrapper$3;

public final class SpannableTextLambda implements BiProvider {
    public final int kind;

    public SpannableTextLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each kind expects its own argument types: 0 a composer and flags, 1 a spannable string
        // and an integer, and any other kind a receiver scope and a value holder.
        switch (this.kind) {
            case 0:
                return ComposableSingletons$UpcomingConferenceCalendarKt.upcomingConferenceCalendarPreview((Composer)p1, (Integer)p2);
            case 1:
                return EditTextFormatWrapper$3.applySpan((SpannableString)p1, (Integer)p2);
            default:
                ReceiverScope scope = (ReceiverScope)p1;
                return ((ValueHolder)p2).getValue();
        }
    }
}
