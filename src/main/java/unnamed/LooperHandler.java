/*
 * Handler bound to the given looper with no overrides, so posted work runs on that looper's
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
