/*
 * Supplies a FlagHolder through a memoized provider wrapping UpdateWithAnalyticsFlag, and
 * isEnabled reads the flag value from the shared static instance.
 */
package unnamed;

public final class SingletonProvider
        implements Provider {

    public static boolean isEnabled() {
        return ((FlagHolder) INSTANCE.provider.get()).getValue();
    }

    public final Object get() {
        return (FlagHolder) provider.get();
    }


    private static final SingletonProvider INSTANCE = new SingletonProvider();
    private final Provider provider =
            Lazies.memoize(new UpdateWithAnalyticsFlag());

}
