/*
 * Brings a callbacks object up to the host's current lifecycle state by replaying steps in a fixed
 * order. Each threshold from 1 to 5 that the state reaches adds one call: d, h, f, i, e. The first
 * call receives the host's saved bundle stored under key.
 */
package unnamed;

import android.os.Bundle;

final class ConnectionCallbackRunner implements Runnable {

    final com.google.android.gms.common.api.internal.p0 callbacks;
    final String key;
    final LifecycleHost client;

    ConnectionCallbackRunner(LifecycleHost client, com.google.android.gms.common.api.internal.p0 connectionCallbacks, String key) {
        this.callbacks = connectionCallbacks;
        this.key = key;
        this.client = client;
    }

    @Override
    public final void run() {
        LifecycleHost client = this.client;
        int state = client.getLifecycleState();
        com.google.android.gms.common.api.internal.p0 connectionCallbacks = this.callbacks;
        // For example, state 3 produces d(bundle), h() and f(), while state 0 produces no call.
        // The state is read again before each later step.
        if (state > 0) {
            Bundle bundle;
            if (client.getSavedState() != null) {
                String key = this.key;
                bundle = client.getSavedState().getBundle(key);
            } else {
                // The bundle is null when the host has no saved state or no entry under key.
                bundle = null;
            }
            connectionCallbacks.d(bundle);
        }
        if (client.getLifecycleState() >= 2) {
            connectionCallbacks.h();
        }
        if (client.getLifecycleState() >= 3) {
            connectionCallbacks.f();
        }
        if (client.getLifecycleState() >= 4) {
            connectionCallbacks.i();
        }
        if (client.getLifecycleState() >= 5) {
            connectionCallbacks.e();
        }
    }
}
