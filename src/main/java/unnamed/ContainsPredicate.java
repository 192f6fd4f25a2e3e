/*
 * One-argument action: with kind 0 it reports whether the target collection contains the value,
 * boxed as a Boolean; any other kind passes target and value to ProcessingQueue.a and returns its
 * result.
 */
package unnamed;

import androidx.camera.camera2.pipe.core.ProcessingQueue;

import java.util.Collection;

public final class ContainsPredicate implements Action1 {
    public final int kind;
    public final Object target;

    public ContainsPredicate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: return ((Collection) target).contains(value);
            default: return ProcessingQueue.a((ProcessingQueue) target, value);
        }
    }
}
