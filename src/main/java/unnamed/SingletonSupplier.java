/*
 * No-argument supplier that picks one of five values by the index given at construction. The
 * choices are three composable content objects, a serializer descriptor and the result of
 * DefaultValues.create().
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$InviteLinkPopupKt;
import com.prilavel.gui.main.conference.view.bottomsheet.ComposableSingletons$ConferenceBottomSheetKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetKt;

public final class SingletonSupplier implements Action0 {
    public final int index;

    public SingletonSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return ComposableSingletons$ConferenceBottomSheetKt.sheetContent();
            case 1:
                return ComposableSingletons$InviteLinkPopupKt.popupContent();
            case 2:
                return DescriptorSerializer.INSTANCE.getDescriptor();
            case 3:
                return ProfileBottomSheetKt.profileSheetContent();
            // Any index other than 0 to 3, negatives included, falls here, and
            // DefaultValues.create() is called again on each invoke.
            default:
                return DefaultValues.create();
        }
    }
}
