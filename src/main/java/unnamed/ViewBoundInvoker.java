/*
 * Two-argument callback that renders ViewBoundContent with the stored mode, density, action and
 * view, plus the Composer it is passed.
 */
package unnamed;

import android.view.View;

public final class ViewBoundInvoker implements Function2 {
    public final Action0 action;
    public final DensityHolder density;
    public final View view;
    public final int mode;

    public ViewBoundInvoker(View view, DensityHolder density, Action0 action, int mode) {
        this.view = view;
        this.density = density;
        this.action = action;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        return ViewBoundContent.render(this.mode, (Composer) composer, this.density, this.action, this.view);
    }
}
