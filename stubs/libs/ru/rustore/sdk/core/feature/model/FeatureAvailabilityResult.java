package ru.rustore.sdk.core.feature.model;

/**
 * Stand-in for the RuStore SDK's FeatureAvailabilityResult (ru.rustore.sdk:core is not served):
 * whether push is available on this device, and why not.
 */
public abstract class FeatureAvailabilityResult {
    private FeatureAvailabilityResult() {
    }

    public static final class Available extends FeatureAvailabilityResult {
    }

    public static final class Unavailable extends FeatureAvailabilityResult {
        public final Throwable cause;

        public Unavailable(Throwable cause) {
            this.cause = cause;
        }
    }
}
