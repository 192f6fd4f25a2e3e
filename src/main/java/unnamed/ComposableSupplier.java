/*
 * Zero-argument action whose result comes from one of two static composable singleton getters
 * picked by selector: 0 selects the first, and any other value the second.
 */
package unnamed;

import com.prilavel.gui.extended_status.view.utils.ComposableSingletons$ComponentsUtilsKt;
import com.prilavel.gui.pincode.view.screens.init.ComposableSingletons$InitScreenLandscapeKt;

public final class ComposableSupplier implements Action0 {
    public final int selector;

    public ComposableSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: return ComposableSingletons$ComponentsUtilsKt.onMenuItemClick();
            default: return ComposableSingletons$InitScreenLandscapeKt.emptyLambdaAt3();
        }
    }
}
