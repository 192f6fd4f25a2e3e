/*
 * Caches the first value a wrapped source provider produces and returns it on every later get. A
 * private sentinel marks the unset state. get reads the volatile field without locking, and only
 * while it still holds the sentinel does it lock and check again before calling the source.
 */
package unnamed;

public final class DoubleCheckProvider<T> implements InstanceProvider<T> {
    /**
     * Private sentinel, so no provider result can be mistaken for unset; a null result is cached
     * like any other value.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance;
    private volatile SourceProvider provider;

    public static InstanceProvider of(SourceProvider provider) {
        // Wrapping is idempotent: a provider that is already of this type is returned as is, with
        // no second cache layer.
        if ((Object) provider instanceof DoubleCheckProvider) {
            return (InstanceProvider) provider;
        }
        DoubleCheckProvider doubleCheckProvider = new DoubleCheckProvider<>();
        doubleCheckProvider.instance = UNINITIALIZED;
        doubleCheckProvider.provider = provider;
        return doubleCheckProvider;
    }

    @Override // unnamed.InstanceProvider
    public final T get() {
        T instance = (T) this.instance;
        Object obj = UNINITIALIZED;
        if (instance == obj) {
            synchronized (this) {
                instance = (T) this.instance;
                if (instance == obj) {
                    instance = (T) this.provider.get();
                    Object obj2 = this.instance;
                    // If the source re-entered get on this thread and stored a value, a result
                    // that is a different reference signals a dependency cycle. The same reference
                    // is accepted.
                    if (obj2 != obj && obj2 != instance) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj2 + " & " + instance + ". This is likely due to a circular dependency.");
                    }
                    this.instance = instance;
                    // The source is dropped once a value is cached; later calls never reach it
                    // because instance no longer equals the sentinel.
                    this.provider = null;
                }
            }
        }
        return instance;
    }
}
