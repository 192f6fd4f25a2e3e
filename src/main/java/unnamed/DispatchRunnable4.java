/*
 * Runnable that sends one call to one of two fixed static methods. kind 0 selects
 * DualSurfaceProcessor.d and any other value selects EncoderImpl.h, and target must match the
 * chosen class or the cast fails.
 */
package unnamed;

import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.internal.encoder.EncoderImpl;

public final class DispatchRunnable4 implements Runnable {
    public final Object target;

    public final int kind;

    public DispatchRunnable4( Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: DualSurfaceProcessor.d((DualSurfaceProcessor) target); break;
            default: EncoderImpl.h((EncoderImpl) target); break;
        }
    }
}
