/*
 * Exposes one boolean flag through getValue; the flag is created once at class load, with defaults
 * and caching and a default of false.
 */
package unnamed;

public final class UpdateWithAnalyticsFlag implements FlagHolder {

    public static final FlagValue updateWithAnalyticsFix;

    static {
        updateWithAnalyticsFix = new FlagFactory(FlagProvider.getSource()).withDefaults().withCaching().createFlag("measurement.collection.service.update_with_analytics_fix", false);
    }

    @Override
    public final boolean getValue() {
        return ((Boolean) updateWithAnalyticsFix.get()).booleanValue();
    }
}
