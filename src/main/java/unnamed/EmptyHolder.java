package unnamed;

/**
 * Keeps one shared EmptyHolder and one shared EmptyProvider; the provider's getInstance returns
 * that same holder, so every caller gets the identical instance.
 */
public final class EmptyHolder<R> {
    static final EmptyHolder<?> INSTANCE = new EmptyHolder<>();
    private static final EmptyProvider PROVIDER = new EmptyProvider<>();

    public static EmptyProvider getProvider() {
        return PROVIDER;
    }

    public static final class EmptyProvider<R> implements Provider4<R> {
        public final EmptyHolder getInstance() {
            return EmptyHolder.INSTANCE;
        }
    }
}
