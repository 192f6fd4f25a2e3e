/*
 * Wraps one of three two-argument calls behind a single Function2, chosen by kind, with target
 * supplying the captured value. Kind 0 renders a snackbar host and kind 1 a menu-item preview. Any
 * other kind computes a horizontal alignment offset.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

import com.prilavel.gui.extended_status.view.ExtendedStatusMainComposeKt;
import com.prilavel.gui.profile_bottom_sheet.model.MenuItem;
import com.prilavel.gui.profile_bottom_sheet.view.MenuItemSurfaceKt;

public final class ComposeCallback implements Function2 {
    public final int kind;
    public final Object target;

    public ComposeCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Object target = this.target;
        // The casts of target and the arguments must match the kind, or a ClassCastException is
        // raised.
        switch (kind) {
            case 0:
                return ExtendedStatusMainComposeKt.snackbarHost((SnackbarHostState) target, (Composer) obj, (Integer) obj2);
            case 1:
                return MenuItemSurfaceKt.previewRowLightContent((MenuItem) target, (Composer) obj, (Integer) obj2);
            default: {
                Alignment.Horizontal alignment = (Alignment.Horizontal) target;
                PointerOffset size = (PointerOffset) obj;
                LayoutDirection layoutDirection = (LayoutDirection) obj2;
                // the upper 32 bits of the packed value hold the width
                return Offset.box((long) alignment.align(0, (int) (size.packedValue() >> 32), layoutDirection) << 32);
            }
        }
    }
}
