/*
 * When a result arrives, takes the callbacks waiting under key out of
 * ListenerRegistry.pendingCallbacks while holding ListenerRegistry.lock, then calls each one with
 * that result after the lock is released.
 */
package unnamed;

import java.util.ArrayList;

final class PendingCallbackDispatcher implements Consumer3 {

    final String key;

    PendingCallbackDispatcher(String str) {
        this.key = str;
    }

    @Override
    public final void accept(Object obj) {
        ListenerRegistry.Result result = (ListenerRegistry.Result) obj;
        ArrayList<Consumer3<ListenerRegistry.Result>> callbacks;
        synchronized (ListenerRegistry.lock) {
            callbacks = ListenerRegistry.pendingCallbacks.get(key);
            if (callbacks == null) {
                return;
            }
            // Removing the list means a second result for the same key finds nothing and returns,
            // so each list runs once.
            ListenerRegistry.pendingCallbacks.remove(key);
        }
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).accept(result);
        }
    }
}
