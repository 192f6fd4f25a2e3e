/*
 * Packs one of four deferred actions into a Runnable. The kind fixed at construction picks which
 * handler receives the stored target when run executes. The target is cast to the type that
 * handler expects only at that point.
 */
package unnamed;

import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.fragment.app.n;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) target);
                return;
            case 1:
                PendingWork.perform((PendingWork) target);
                return;
            case 2:
                n.d((n) target);
                return;
            // Any kind other than 0, 1 or 2 treats target as an AtomicBoolean and sets it to true.
            // A target of another type fails with ClassCastException when run executes, not at
            // construction.
            default:
                ((AtomicBoolean) target).set(true);
                return;
        }
    }
}
