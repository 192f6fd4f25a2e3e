/*
 * Provider whose kind, set at construction, hands the wrapped provider to one of two static
 * callbacks and returns the result: calendar dismissal for kind 0, the nested callback for any
 * other kind.
 */
package unnamed;

import com.prilavel.gui.main.conference.view.ConferenceActionsKt;
import com.prilavel.gui.pincode.view.screens.pinInput.PinInputLandscapeKt;

public final class SwitchSupplier implements Provider2 {
    public final int kind;
    public final Provider2 source;

    public SwitchSupplier(int kind, Provider2 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Provider2 source = this.source;
        switch (kind) {
            case 0:
                return ConferenceActionsKt.onCalendarDismiss(source);
            default:
                return PinInputLandscapeKt.invokeNestedCallback(source);
        }
    }
}
