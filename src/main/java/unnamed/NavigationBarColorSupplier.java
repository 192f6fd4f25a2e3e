/*
 * Deferred action that, on each invoke, passes the stored color and view to
 * DialogNavigationBarColorKt.setNavigationBarColor and returns that call's result; both values are
 * fixed at construction.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.composable.DialogNavigationBarColorKt;

public final class NavigationBarColorSupplier implements Action0
{
    public NavigationBarColorSupplier(final View view, final int color) {
        this.view = view;
        this.color = color;
    }

    @Override
    public final Object invoke() {
        final View view = this.view;
        return DialogNavigationBarColorKt.setNavigationBarColor(this.color, view);
    }

    public final View view;

    public final int color;
}
