/*
 * Creates two measurement flags when the class loads and keeps only the long flag's handle.
 * currentTime returns that flag's current value.
 */
package unnamed;

public final class StorageConsentFlags implements Clock {

    public static final FlagValue STORAGE_CONSENT_SUPPORT_VERSION;

    static {
        FlagFactory flagFactory = new FlagFactory(FlagProvider.source()).enableGservices().withSkipGservices();
        flagFactory.createBooleanFlag("measurement.client.3p_consent_state_v1", true);
        STORAGE_CONSENT_SUPPORT_VERSION = flagFactory.createLongFlag(203600L, "measurement.service.storage_consent_support_version");
    }

    @Override
    public final long currentTime() {
        // Unboxes the flag's Long value, so a null value would throw NullPointerException.
        return (Long) STORAGE_CONSENT_SUPPORT_VERSION.get();
    }
}
