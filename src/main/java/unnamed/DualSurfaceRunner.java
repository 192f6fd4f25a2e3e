/*
 * Runnable that, when run, calls the static CameraX method DualSurfaceProcessor.b.
 */
package unnamed;

import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

public final class DualSurfaceRunner implements Runnable {

    @Override
    public final void run() {
        DualSurfaceProcessor.b();
    }
}
