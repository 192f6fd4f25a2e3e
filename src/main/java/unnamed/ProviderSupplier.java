/*
 * Zero-argument supplier whose variant picks the value: 0 yields the shared default, 1 a new
 * mutable state set to false, and any other variant the pin code false state.
 */
package unnamed;

import com.prilavel.gui.pincode.view.PinCodeKt;

public final class ProviderSupplier implements Action0 {
    public final int variant;

    public ProviderSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                int i = ProviderDefaults.marker;
                return DefaultProvided.VALUE;
            case 1:
                return MutableStateOf.create(Boolean.FALSE);
            default:
                return PinCodeKt.createFalseStateC();
        }
    }
}
