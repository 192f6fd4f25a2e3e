/*
 * Supplier whose result is picked by the tag given at construction: tags 0, 2, 3 and 4 each return
 * the result of one static method of a UI class, tag 1 returns Boolean.TRUE, and any other tag
 * returns PackedValue.box(0L).
 */
package unnamed;

import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$InviteLinkBottomSheetKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetKt;
import com.prilavel.tv.gui.fragments.home.view.ComposableSingletons$TvCameraPageKt;

public final class ComposableSupplier2 implements Action0 {
    public final int tag;

    public ComposableSupplier2(final int tag) {
        this.tag = tag;
    }

    @Override
    public final Object invoke() {
        final int tag = this.tag;
        // An unmatched tag falls to default, so an unknown tag yields the boxed zero rather than
        // failing.
        switch (tag) {
            default: {
                return PackedValue.box(0L);
            }
            case 4: {
                return ProfileBottomSheetKt.initialValue();
            }
            case 3: {
                return ComposableSingletons$TvCameraPageKt.getCameraPageContent();
            }
            case 2: {
                return ComposableSingletons$InviteLinkBottomSheetKt.getSheetContent();
            }
            case 1: {
                // the value read here is not used
                final int value = StaticIntHolder.value;
                return Boolean.TRUE;
            }
            case 0: {
                return ChatFragment.supplyDefaultValue();
            }
        }
    }
}
