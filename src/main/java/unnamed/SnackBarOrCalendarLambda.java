/*
 * Two-argument lambda that, by screen id, renders the snack bar body preview or passes a search
 * input to the calendar.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$LinkCopiedSnackBarKt;
import com.prilavel.gui.main.conference.view.ComposableSingletons$UpcomingConferenceCalendarKt;

public final class SnackBarOrCalendarLambda implements BiProvider {
    public final int screenId;

    public SnackBarOrCalendarLambda(int screenId) {
        this.screenId = screenId;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Argument types differ per branch: id 0 expects a composer and flags, and any other id an
        // integer and a string.
        switch (this.screenId) {
            case 0:
                return ComposableSingletons$LinkCopiedSnackBarKt.invokeSnackBarBodyPreview((Composer)p1, (Integer)p2);
            default:
                return ComposableSingletons$UpcomingConferenceCalendarKt.onSearchInput((Integer)p1, (String)p2);
        }
    }
}
