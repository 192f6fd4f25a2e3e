/*
 * Supplies one of two values, chosen by the kind number given at construction.
 */
package unnamed;

import com.prilavel.gui.pincode.view.PinCodeKt;

public final class ValueSupplier extends Object implements Function0 {
    public final int kind;

    public ValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns a float state created from 0.0f. Every other kind returns the result of
        // PinCodeKt.previewPortraitNoOpB.
        switch (this.kind) {
            case 0:
                return FloatStateFactory.of(0.0f);
            default:
                return PinCodeKt.previewPortraitNoOpB();
        }
    }
}
