/*
 * Adapts a Runnable to a Callable: call runs it, returns null, and lets unchecked exceptions
 * propagate.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RunnableCallable implements Callable {
    public final Runnable runnable;

    public RunnableCallable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final Object call() {
        this.runnable.run();
        return null;
    }
}
