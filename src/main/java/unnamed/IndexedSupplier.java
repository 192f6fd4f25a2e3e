/*
 * Supplies one of two fixed static results, chosen by the variant given at construction. Each
 * invoke call delegates to the chosen factory.
 */
package unnamed;

import com.prilavel.gui.pincode.view.screens.pinInput.ComposableSingletons$PinInputPortraitKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileInfoItemKt;

public final class IndexedSupplier implements Action0 {
    public final int variant;

    public IndexedSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the first factory; any other value, including negatives, selects the
        // profile preview status.
        switch (this.variant) {
            case 0:
                return ComposableSingletons$PinInputPortraitKt.noOpAction6();
            default:
                return ProfileInfoItemKt.emptyLightPreviewStatus();
        }
    }
}
