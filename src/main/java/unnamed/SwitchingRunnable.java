/*
 * A Runnable that performs one of three deferred calls, chosen by kind. Its two stored objects are
 * cast to whatever types that call needs.
 */
package unnamed;

import com.google.firebase.remoteconfig.ConfigUpdate;

import java.util.ArrayList;

public final class SwitchingRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public SwitchingRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        // Kind 0 passes the list to a Consumer3, and kind 1 dispatches a remote config update to a
        // listener. Any other kind runs a Runnable and then signals completion.
        switch (kind) {
            case 0:
                ((Consumer3) first).accept((ArrayList) second);
                return;
            case 1:
                ConfigUpdateListener listener = (ConfigUpdateListener) first;
                ConfigUpdate configUpdate = (ConfigUpdate) second;
                ConfigUpdates.dispatch(listener, configUpdate);
                return;
            default:
                Runnable runnable = (Runnable) first;
                CompletionSignal signal = (CompletionSignal) second;
                try {
                    runnable.run();
                    return;
                } finally {
                    signal.signal();
                }

        }
    }
}
