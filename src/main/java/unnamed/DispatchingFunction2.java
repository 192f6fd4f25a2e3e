/*
 * Single-argument function that routes its argument, together with a target fixed at construction,
 * to one of four handlers chosen by kind. Kinds 0, 1 and 2 each have their own branch, and every
 * other value goes to the conference mode dispatcher.
 */
package unnamed;

import com.prilavel.gui.main.conference.view.ConferenceActionsKt;
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions;
import com.prilavel.tv.gui.fragments.conferences.view.screen.TvConferencesPageKt;
import com.prilavel.tv.gui.fragments.conferences.view_model.TvConferenceViewModel;
import com.prilavel.tv.utils.AutoResizeTextKt;

public final class DispatchingFunction2 implements ur3 {
    public final int kind;
    public final Object target;

    public DispatchingFunction2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return AutoResizeTextKt.drawContentWhenReady((fs5) target, (oz1) arg);
            case 1:
                return ConferenceActionsKt.onCalendarQuery((ur3) target, (String) arg);
            case 2:
                lu5 owner = (lu5) target;
                String key = (String) arg;
                // A null key fails here with NullPointerException before the lookup.
                key.getClass();
                // Returns true when the key is absent and false for a key that owner.l() already
                // contains.
                return !owner.l().contains(key);
            default:
                return TvConferencesPageKt.dispatchConferenceModeAction((TvConferenceViewModel) target, (TvConferencePageActions) arg);
        }
    }
}
