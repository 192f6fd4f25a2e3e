/*
 * Serves the FeatureFlags3 from a PhenotypeReportingFlag wrapped by Lazies.memoize, both through
 * get and through the static isEnabled.
 */
package unnamed;

public final class FlagProvider2 implements Provider<FeatureFlags3> {
    private final Provider<FeatureFlags3> provider = Lazies.memoize(new PhenotypeReportingFlag());

    public static boolean isEnabled() {
        return INSTANCE.provider.get().isEnabled();
    }

    /**
     * Static, so isEnabled always reads this one instance's provider.
     */
    private static final FlagProvider2 INSTANCE = new FlagProvider2();

    @Override
    public final FeatureFlags3 get() {
        return this.provider.get();
    }
}
