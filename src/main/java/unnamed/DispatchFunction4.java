/*
 * Single Action1 type whose kind, fixed at construction, picks which of three functions gets the
 * input. The input is cast to that function's parameter type.
 */
package unnamed;

import com.prilavel.gui.extended_status.model.ExtendedStatusAction;
import com.prilavel.gui.extended_status.view.ComposableSingletons$ExtendedStatusRecommendedComposeKt;
import com.prilavel.tv.gui.fragments.conferences.view.screen.TvConferenceSettingsPageKt;
import com.prilavel.tv.navigation.TvNavigationDrawerKt;

public final class DispatchFunction4 implements Action1 {

    public final int kind;

    public DispatchFunction4(int kind) {
        this.kind = kind;
    }

    public final Object invoke(Object input) {

        // Only 0 and 1 have their own cases. Every other kind, negatives included, reaches the
        // default route check.
        switch (kind) {

            case 0:

                return ComposableSingletons$ExtendedStatusRecommendedComposeKt.ignoreAction((ExtendedStatusAction) input);
            case 1:

                return TvConferenceSettingsPageKt.muteMicChangedAction((Boolean) input);
            default:
                return TvNavigationDrawerKt.hasHomeRoute((NavDestinationInfo) input);
        }
    }
}
