/*
 * Returns one of six fixed results, picked by the variant given at construction. Variants 0, 1 and
 * 4, and any value outside 0 to 4, call static helpers from screen code. Variant 2 asks
 * ConferenceRoutes.CreateConference for its serializer, and variant 3 returns null.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$InviteLinkPopupKt;
import com.prilavel.gui.main.conference.view.bottomsheet.ComposableSingletons$ConferenceBottomSheetKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetKt;
import com.prilavel.tv.gui.sidebar.TvSidebarViewModelKt;
import com.prilavel.tv.navigation.ConferenceRoutes;

public final class SingletonSupplier2 implements Action0 {
    /**
     * Fixed for each instance, so a given instance always returns the same kind of result.
     */
    public final int variant;

    public SingletonSupplier2(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ComposableSingletons$ConferenceBottomSheetKt.noOpPreviewClick();
            case 1:
                return ComposableSingletons$InviteLinkPopupKt.returnUnitA();
            case 2:
                return ConferenceRoutes.CreateConference.createSerializer();
            case 3:
                int value = PreviewDefaults.VALUE;
                return null;
            case 4:
                return ProfileBottomSheetKt.noOpLightPreviewAction32();
            default:
                return TvSidebarViewModelKt.defaultSidebarStateListener();
        }
    }
}
