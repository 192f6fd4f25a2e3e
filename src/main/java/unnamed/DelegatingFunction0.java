/*
 * Adapts a stored action into an Action0 whose invoke forwards it to one of two Kotlin lambda
 * bodies, chosen by kind, and returns that body's result.
 */
package unnamed;

import com.prilavel.gui.main.conference.view.bottomsheet.DetailInfoKt;
import com.prilavel.gui.pincode.view.PinCodeKt;

public final class DelegatingFunction0 implements Action0 {
    public final Action0 action;
    public final int kind;

    public DelegatingFunction0(int kind, Action0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return DetailInfoKt.invoke$lambda$7$lambda$4$lambda$3$lambda$0(this.action);
            // Every kind except 0 reaches the pin-code body.
            default:
                return PinCodeKt.lambda$122655310$lambda$1(this.action);
        }
    }
}
