/*
 * Lite protocol message holding a version, two config messages and an enabled flag, with a bit
 * field that records which of them were set. One default instance is built and registered in the
 * static block. That instance backs newBuilder and the dynamicMethod dispatch, which creates
 * instances and builders. The setters are package-private and each one sets its own presence bit;
 * the config getters return defaults for unset fields.
 */
package unnamed;

public final class InferenceStats extends LiteMessage<InferenceStats, StatsBuilder> implements LiteMessageOrBuilder {
    private static final InferenceStats DEFAULT_INSTANCE;
    /**
     * Presence bits are 1 for version, 2 for config, 4 for secondary config and 8 for enabled. The
     * has methods test these bits, not the values, so setVersion(0) still makes hasVersion return
     * true.
     */
    private int bitField0;
    private ConfigMessage config;
    private boolean enabled;
    private ConfigMessage secondaryConfig;
    private int version;

    static {
        InferenceStats inferenceStats = new InferenceStats();
        DEFAULT_INSTANCE = inferenceStats;
        LiteMessage.registerDefaultInstance(InferenceStats.class, inferenceStats);
    }

    private InferenceStats() {
    }

    public static StatsBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    final void setSecondaryConfig(ConfigMessage config) {
        this.secondaryConfig = config;
        this.bitField0 |= 4;
    }

    final void setEnabled(boolean z) {
        this.bitField0 |= 8;
        this.enabled = z;
    }

    @Override // unnamed.LiteMessage
    protected final Object dynamicMethod(int method) {
        // Dispatch is on method minus 1: method 1 returns the byte 1, 4 a fresh empty instance, 5
        // a new builder and 6 the shared default. Method 2, and any value outside 1 to 6, throws
        // NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new ccb(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new InferenceStats();
            case 4:
                return new StatsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final boolean hasVersion() {
        return (this.bitField0 & 1) != 0;
    }

    public final int getVersion() {
        return this.version;
    }

    public final ConfigMessage getConfig() {
        ConfigMessage config = this.config;
        // An unset config reads as ConfigMessage's default instance, never null; bit 2 is the only
        // way to tell an unset config from a default one.
        return config == null ? ConfigMessage.getDefaultInstance() : config;
    }

    public final boolean hasSecondaryConfig() {
        return (this.bitField0 & 4) != 0;
    }

    public final ConfigMessage getSecondaryConfig() {
        ConfigMessage config = this.secondaryConfig;
        return config == null ? ConfigMessage.getDefaultInstance() : config;
    }

    public final boolean hasEnabled() {
        return (this.bitField0 & 8) != 0;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    final void setVersion(int i) {
        this.bitField0 |= 1;
        this.version = i;
    }

    final void setConfig(ConfigMessage config) {
        this.config = config;
        this.bitField0 |= 2;
    }
}
