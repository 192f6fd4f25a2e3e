/*
 * Completes a restored request with the saved "data" bundle, or with an empty bundle when that key
 * is missing, and reports itself as not persistent.
 */
package unnamed;

import android.os.Bundle;

final class BundleDataState extends BundleRequest {
    @Override
    final void restoreFromBundle(Bundle saved) {
        Bundle eata = saved.getBundle("data");
        if (eata == null) {
            eata = Bundle.EMPTY;
        }
        complete(eata);
    }

    @Override
    final boolean isPersistent() {
        return false;
    }

    public BundleDataState(int layoutId, int displayindex, Bundle data) {
        super(layoutId, displayindex, data);
    }
}
