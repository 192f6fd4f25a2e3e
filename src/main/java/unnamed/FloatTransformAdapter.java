/*
 * FloatTransform that delegates each value to the pinned-message overshoot function, plus a static
 * type check for ForegroundServiceStartNotAllowedException.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;

import com.prilavel.gui.fragments.chat.view.PinnedMessageViewHostKt;

public final class FloatTransformAdapter implements FloatTransform {
    /**
     * Returns false for null, because instanceof never matches null.
     */
    public static boolean isForegroundStartNotAllowed(final Object o) {
        return o instanceof ForegroundServiceStartNotAllowedException;
    }

    @Override
    public float transform(final float n) {
        return PinnedMessageViewHostKt.applyOvershoot(n);
    }
}
