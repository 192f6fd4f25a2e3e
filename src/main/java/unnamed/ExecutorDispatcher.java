/*
 * Dispatcher that hands each result to its executor as a ContinuationRunnable built from itself,
 * the argument and the constant 1.
 */
package unnamed;

import java.util.concurrent.Executor;

final class ExecutorDispatcher implements Dispatcher2 {
    /**
     * Private and reachable from other classes only through getLock, which together with
     * getCallback is package-private.
     */
    private final Object lock = new Object();
    private final Executor executor;
    private DispatchCallback callback;

    public ExecutorDispatcher(Executor executor, DispatchCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onResult(Argument argument) {
        synchronized (lock) {
            // waits until no other thread holds the lock
        }
        this.executor.execute(new ContinuationRunnable(this, argument, 1));
    }

    final Object getLock() {
        return lock;
    }

    final DispatchCallback getCallback() {
        return callback;
    }
}
