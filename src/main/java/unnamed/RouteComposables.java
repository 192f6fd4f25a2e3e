/*
 * No-argument callback whose type selects the single value it returns. Types 0 and 3 return
 * serializers for the calls-history and conference-name routes. Types 1 and 2 return results of
 * helpers for the invite link sheet and the TV peer menu.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$InviteLinkBottomSheetKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetKt;
import com.prilavel.tv.gui.fragments.ComposableSingletons$TvConferencePeerMenuUIKt;
import com.prilavel.tv.navigation.CallsRoutes;
import com.prilavel.tv.navigation.ConferenceRoutes;

public final class RouteComposables implements NoArgFunction {
    public final int type;

    public RouteComposables(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return CallsRoutes.CallsHistory.createSerializer();
            case 1:
                return ComposableSingletons$InviteLinkBottomSheetKt.returnUnit();
            case 2:
                return ComposableSingletons$TvConferencePeerMenuUIKt.noOpAction();
            case 3:
                return ConferenceRoutes.ConferenceName.createSerializer();
            // Every type not matched above, including negatives and values above 3, falls to the
            // profile preview helper.
            default:
                return ProfileBottomSheetKt.noOpLightPreviewAction();
        }
    }
}
