/*
 * Zero-argument supplier: variant 0 always returns TRUE, and any other variant returns a profile
 * bottom-sheet preview action.
 */
package unnamed;

import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetBodyKt;

public final class DefaultValueSupplier implements Action0 {
    public final int variant;

    public DefaultValueSupplier(int i) {
        this.variant = i;
    }

    @Override // unnamed.Action0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The value read is discarded, but the read can still trigger StaticIntHolder's
                // class initialization.
                int i = StaticIntHolder.value;
                return Boolean.TRUE;
            default:
                return ProfileBottomSheetBodyKt.emptyLightPreviewActionC();
        }
    }
}
