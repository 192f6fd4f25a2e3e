/*
 * Supplier that reads its payload according to tag: tag 0 casts it to ChatFragment and returns
 * ChatFragment.supplyFragmentValue, and every other tag casts it to MutableFloatState and returns
 * PinCodeKt.readState.
 */
package unnamed;

import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.prilavel.gui.pincode.view.PinCodeKt;

public final class SwitchSupplier2 implements Action0 {
    public final int tag;
    public final Object payload;

    public SwitchSupplier2(final Object payload, final int tag) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        final int tag = this.tag;
        final Object payload = this.payload;
        // A payload of the wrong type for its tag throws ClassCastException when invoked, not when
        // built.
        switch (tag) {
            default:
                final MutableFloatState mutableFloatState = (MutableFloatState) payload;
                return PinCodeKt.readState(mutableFloatState);
            case 0:
                return ChatFragment.supplyFragmentValue((ChatFragment) payload);
        }
    }
}
