/*
 * Exposes one DefaultFeatureFlags object, wrapped by Lazies.memoize, through static accessors.
 * Each accessor and get read the flags through that single provider held by the shared INSTANCE.
 */
package unnamed;

public final class FeatureFlagsHolder implements InstanceProvider {

    private static final FeatureFlagsHolder INSTANCE = new FeatureFlagsHolder();
    private final InstanceProvider provider = Lazies.memoize(new DefaultFeatureFlags());

    public static void ensureInitialized() {
        ((FeatureFlags) INSTANCE.provider.get()).getClass();
    }

    public static boolean isEnabled() {
        return ((FeatureFlags) INSTANCE.provider.get()).enabled();
    }

    public static boolean isSupported() {
        return ((FeatureFlags) INSTANCE.provider.get()).supported();
    }

    public static boolean isCustomized() {
        return ((FeatureFlags) INSTANCE.provider.get()).customized();
    }

    @Override
    public final Object get() {
        return (FeatureFlags) this.provider.get();
    }

}
