/*
 * Process-wide singleton that exposes two flags read from a FlagValuesImpl wrapped by
 * Lazies.ofInstance. The two static helpers and get all read through the same delegate on the one
 * INSTANCE.
 */
package unnamed;

public final class FeatureFlags2 implements ValueSource {
    private static final FeatureFlags2 INSTANCE = new FeatureFlags2();
    private final ValueSource delegate = Lazies.ofInstance(new FlagValuesImpl());

    public static boolean isFeatureEnabled() {
        return ((FlagValues) INSTANCE.delegate.get()).isFeatureEnabled();
    }

    public static boolean isExperimentEnabled() {
        return ((FlagValues) INSTANCE.delegate.get()).isExperimentEnabled();
    }

    @Override // unnamed.ValueSource
    public final Object get() {
        return (FlagValues) this.delegate.get();
    }
}
