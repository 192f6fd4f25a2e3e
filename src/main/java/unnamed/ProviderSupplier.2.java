/*
 * Supplier that takes no arguments; the index stored at construction picks one of four static
 * providers each time invoke is called.
 */
package unnamed;

import com.prilavel.gui.main.conference.view.ComposableSingletons$ConferenceActionsKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetKt;
import com.prilavel.service.callServices.handler.CallServicesHandler;
import com.prilavel.tv.gui.fragments.home.view.ComposableSingletons$TvCameraPageKt;

public final class ProviderSupplier implements Action0 {
    public final int caseIndex;

    public ProviderSupplier(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        // Index 0 reads from CallServicesHandler, and 1 and 2 read from composable singleton
        // holders. Any other index, negatives included, falls to the profile bottom sheet lambda,
        // so 7 gives the same result as 3.
        switch (this.caseIndex) {
            case 0:
                return CallServicesHandler.getSharedPreferencesManager();
            case 1:
                return ComposableSingletons$ConferenceActionsKt.emptyDismiss();
            case 2:
                return ComposableSingletons$TvCameraPageKt.lambda$noopCameraAction$13();
            default:
                return ProfileBottomSheetKt.noOpDarkPreviewAction$lambda$17();
        }
    }
}
