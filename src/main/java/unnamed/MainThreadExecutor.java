/*
 * Executor that hands each runnable to ExecutorHolder.main().post rather than running it directly.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        ExecutorHolder.main().post(runnable);
    }
}
