/*
 * Runs one of two deferred actions, chosen by kind, on the captured target.
 */
package unnamed;

import androidx.camera.core.impl.DeferrableSurface;

public final class Dispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public Dispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 needs a SurfaceController target. Every other kind needs a DeferrableSurface,
        // which is closed, so a target of the wrong type raises ClassCastException.
        switch (this.kind) {
            case 0:
                SurfaceController.handleTimeout((SurfaceController) this.target);
                return;
            default:
                ((DeferrableSurface) this.target).close();
                return;
        }
    }
}
