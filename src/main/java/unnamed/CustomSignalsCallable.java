/*
 * Defers a call to FirebaseRemoteConfig.c with a fixed remote config and custom signals so it can
 * run through the Callable interface, for example on an executor.
 */
package unnamed;

import com.google.firebase.remoteconfig.CustomSignals;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.Callable;

public final class CustomSignalsCallable implements Callable {
    public final FirebaseRemoteConfig remoteConfig;
    public final CustomSignals customSignals;

    public CustomSignalsCallable(FirebaseRemoteConfig firebaseRemoteConfig, CustomSignals customSignals) {
        this.remoteConfig = firebaseRemoteConfig;
        this.customSignals = customSignals;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        FirebaseRemoteConfig.c(this.remoteConfig, this.customSignals);
        // Returns null because the call is made only for what c does; callers get no value.
        return null;
    }
}
