/*
 * Action0 that holds a target and an argument and forwards both to one of two static methods,
 * chosen by kind. Kind 0 restores a held session; every other kind cancels an SSL error in
 * MainActivity and closes the web view.
 */
package unnamed;

import android.webkit.SslErrorHandler;

import com.prilavel.gui.activities.MainActivity;
import com.vc.gui.multiconference.HoldListContentKt;
import com.vc.model.session_manager.instances.HoldData;

public final class DispatchSupplierTwo implements Action0 {
    public final Object argument;
    public final Object target;
    public final int kind;

    /**
     * The parameter order differs from the field order: kind first, then target, then argument.
     */
    public DispatchSupplierTwo(int kind, Object target, Object argument) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HoldListContentKt.restoreHoldSession((Action1) this.target, (HoldData) this.argument);
            default:
                return MainActivity.cancelSslAndCloseWeb((MainActivity) this.target, (SslErrorHandler) this.argument);
        }
    }
}
