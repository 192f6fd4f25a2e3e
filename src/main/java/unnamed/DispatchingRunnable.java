/*
 * Runnable that, when run, calls one of three static methods on the stored target, chosen by the
 * kind given at construction. Kinds 0 and 1 have their own cases, and every other kind goes to
 * DefaultSurfaceProcessor.c.
 */
package unnamed;

import androidx.camera.core.processing.DefaultSurfaceProcessor;

import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.vc.gui.cropimage.CropImage;

public final class DispatchingRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchingRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChatFragment.onWindowInsetsApplied2((ChatFragment) this.target);
                break;
            case 1:
                CropImage.runPendingCrop((CropImage) this.target);
                break;
            default:
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) this.target);
                break;
        }
    }
}
