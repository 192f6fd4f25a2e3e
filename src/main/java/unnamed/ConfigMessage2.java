/*
 * Protocol-buffer style message holding configuration flags, limits, an index, bytes and a label;
 * one default instance is built and registered when the class loads, and dispatchMethod answers
 * the framework's requests for schema info, new instances and builders.
 */
package unnamed;

public final class ConfigMessage2 extends ProtoBase
        implements ProtoOrBuilder {
    private static final ConfigMessage2 DEFAULT_INSTANCE;
    private int primaryFlags;
    private boolean readyFlag;
    private int defaultMode;
    private boolean activeFlag;
    private int maxLimit;
    private int minLimit;
    private boolean strictFlag;
    /**
     * Non-zero defaults: lastIndex starts at -1 and the last two flags start true, so a fresh
     * message is not all-zero.
     */
    private int lastIndex = -1;
    private ProtoBytes payload = ProtoBytes.EMPTY;
    private String label = "";
    private boolean enabledFlag = true;
    private boolean visibleFlag = true;

    static {
        ConfigMessage2 instance = new ConfigMessage2();
        DEFAULT_INSTANCE = instance;
        ProtoBase.registerDefaultInstance(ConfigMessage2.class, instance);
    }

    private ConfigMessage2() {
    }

    @Override
    protected final Object dispatchMethod(int method, ProtoBase param) {
        // Codes are shifted by one: method 1 returns the byte 1, 3 the schema info, 4 a fresh
        // message, 5 a builder, 6 the default instance; 2 and any other code give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                ValidityCheck verifier = SecondaryEnumVerifier.INSTANCE;
                return new RawProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", PrimaryEnumVerifier.INSTANCE, "", "", "", "", "", "", verifier, "", verifier, ""});
            case 3:
                return new ConfigMessage2();
            case 4:
                return new ConfigMessage2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
