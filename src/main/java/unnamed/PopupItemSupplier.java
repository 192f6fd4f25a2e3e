/*
 * Action0 whose invoke returns the result of ComposableSingletons$PopupMenuItemKt.emptyCopyClick.
 */
package unnamed;

import com.prilavel.gui.composable.popup.ComposableSingletons$PopupMenuItemKt;

public final class PopupItemSupplier implements Action0 {
    @Override // unnamed.Action0
    public final Object invoke() {
        return ComposableSingletons$PopupMenuItemKt.emptyCopyClick();
    }
}
