/*
 * Exposes one boolean measurement flag, read from a shared flag source with a default of true.
 */
package unnamed;

public final class ConsentFlags implements FlagProvider3 {
    public static final FlagValue CONSENT_FIX;

    @Override
    public final boolean isConsentFixEnabled() {
        return (Boolean) CONSENT_FIX.get();
    }

    static {
        final FlagFactory factory = new FlagFactory(FlagProvider.getSource()).enableGservices().withSkipGservices();
        CONSENT_FIX = factory.createBooleanFlag("measurement.tcf.consent_fix", true);
        // These two flags are registered with the factory but not kept, so only the consent-fix
        // flag can be read here.
        factory.createBooleanFlag("measurement.tcf.client", true);
        factory.createBooleanFlag("measurement.tcf.empty_pref_fix", true);
    }
}
