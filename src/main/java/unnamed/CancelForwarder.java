/*
 * Forwards cancellation from a platform CancellationSignal to the stored target by calling its v
 * method.
 */
package unnamed;

import android.os.CancellationSignal;

public final class CancelForwarder implements CancellationSignal.OnCancelListener {
    public final androidx.compose.foundation.text.selection.u target;

    public CancelForwarder(androidx.compose.foundation.text.selection.u target) {
        this.target = target;
    }

    /**
     * A null target makes cancellation a no-op instead of throwing.
     */
    @Override
    public final void onCancel() {
        androidx.compose.foundation.text.selection.u target = this.target;
        if (target != null) {
            target.v();
        }
    }
}
