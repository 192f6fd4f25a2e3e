/*
 * Supplier whose kind picks what invoke() does: 0 returns a fresh random UUID string, 1 returns
 * the link-copied snack bar content, and anything else throws.
 */
package unnamed;

import androidx.work.Worker;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$LinkCopiedSnackBarKt;

import java.util.UUID;

public final class ForegroundSupplier implements sr3 {
    // Selects which supplier invoke() delegates to.
    public final int kind;

    /**
     * The Worker is not stored; this constructor fixes kind 2, so invoke() always throws
     * IllegalStateException.
     */
    public ForegroundSupplier(Worker worker) {
        this.kind = 2;
    }

    public ForegroundSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return UUID.randomUUID().toString();
            case 1:
                return ComposableSingletons$LinkCopiedSnackBarKt.snackBarContent();
            default:
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
        }
    }
}
