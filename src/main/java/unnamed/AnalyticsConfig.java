package unnamed;

/**
 * Build constants that the analytics setup reads. The manifest gives no versionCode, so this is
 * the default version code a build gets.
 */
public final class AnalyticsConfig {
    public static final int VERSION_CODE = 1;

    private AnalyticsConfig() {
    }
}
