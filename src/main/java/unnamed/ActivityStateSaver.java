/*
 * Defers handing an activity and its two state bundles to the host's callbacks until reset is
 * called; count reports zero.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

final class ActivityStateSaver implements Tickable {
    final Activity activity;
    final Bundle savedState;
    final Bundle persistentState;
    final LifecycleHost fragmentHost;

    ActivityStateSaver(LifecycleHost fragmentHost, Activity activity, Bundle savedState, Bundle persistentState) {
        this.activity = activity;
        this.savedState = savedState;
        this.persistentState = persistentState;
        this.fragmentHost = fragmentHost;
    }

    @Override
    public int count() {
        return 0;
    }

    @Override
    public void reset() {
        // Passes the same activity and bundle references captured at construction, so the dispatch
        // sees whatever those bundles hold at reset time.
        this.fragmentHost.getCallbacks().dispatch(this.activity, this.savedState, this.persistentState);
    }
}
