package unnamed;

import java.util.concurrent.Callable;

/**
 * Shared stateless callable whose result is always null.
 */
public final class NullCallable implements Callable {
    public static final NullCallable INSTANCE = new NullCallable();

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Reading the field makes sure Constants2 is initialized
        int i = Constants2.INIT_MARKER;
        return null;
    }
}
