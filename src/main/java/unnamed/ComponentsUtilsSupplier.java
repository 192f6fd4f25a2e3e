/*
 * Supplies composable content on demand: each invoke calls
 * ComposableSingletons$ComponentsUtilsKt.componentContent() and returns its result unchanged.
 */
package unnamed;

import com.prilavel.gui.extended_status.view.utils.ComposableSingletons$ComponentsUtilsKt;

public final class ComponentsUtilsSupplier implements Action0 {
    @Override
    public final Object invoke() {
        return ComposableSingletons$ComponentsUtilsKt.componentContent();
    }
}
