/*
 * Runs one of two screen callbacks with three stored objects, chosen by the variant given at
 * construction. Variant 0 passes a PinCodeViewModel and two MutableFloatState values to the
 * pin-code confirmation helper. Any other variant passes two Action0 values and a MutableIntState
 * to closeAndInvoke.
 */
package unnamed;

import com.prilavel.gui.pincode.view.PinCodeSettingsKt;
import com.prilavel.gui.pincode.viewmodel.PinCodeViewModel;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetContentKt;

public final class DispatchSupplier4 implements Action0 {
    public final int variant;
    /**
     * These fields are untyped so both variants can share them, and the casts in invoke throw if
     * the objects do not match the variant.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchSupplier4(Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PinCodeSettingsKt.onDisablePinCodeConfirmed((PinCodeViewModel) this.first, (MutableFloatState) this.second, (MutableFloatState) this.third);
            default:
                return ProfileBottomSheetContentKt.closeAndInvoke((Action0) this.first, (MutableIntState) this.second, (Action0) this.third);
        }
    }
}
