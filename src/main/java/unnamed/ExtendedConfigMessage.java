/*
 * Protobuf-lite message class whose dynamicMethod answers the runtime's requests for
 * initialization state, schema info, new instances, builders and the shared default instance. The
 * default instance is registered when the class loads.
 */
package unnamed;

public final class ExtendedConfigMessage extends ProtoBase implements ProtoOrBuilder {
    private static final ExtendedConfigMessage DEFAULT_INSTANCE = new ExtendedConfigMessage();
    private String name = "";
    private int bitField0;
    private String label = "";
    private int minSdk;
    private int maxCount;
    private int timeoutMs;
    /**
     * Only this boolean defaults to true; the other flags and ints start at false or 0.
     */
    private boolean useDefault = true;
    private boolean isEnabled;
    private int retryCount;
    private int sampleRate;

    static {
        ProtoBase.registerDefaultInstance(ExtendedConfigMessage.class, DEFAULT_INSTANCE);
    }

    private ExtendedConfigMessage() {
    }

    @Override
    protected final Object dynamicMethod(int methodToInvoke, ProtoBase other) {
        // Requests arrive 1-based: methodToInvoke 1 becomes index 0, and 4 becomes index 3, which
        // yields a fresh message.
        int methodIndex = methodToInvoke - 1;
        if (methodIndex != 0) {
            switch (methodIndex) {
                case 2:
                    String defaultString = "";
                    // Schema entries in the order the message info expects, mixing placeholder
                    // strings with enum verifier instances.
                    Object[] objects = {defaultString, defaultString, defaultString, PrimaryEnumVerifier.INSTANCE, defaultString, defaultString, SecondaryEnumVerifier.INSTANCE, defaultString, SharedEnumVerifier.INSTANCE, defaultString, SharedEnumVerifier.INSTANCE, defaultString, SharedEnumVerifier.INSTANCE, defaultString, defaultString};
                    ExtendedConfigMessage defaultInstance = DEFAULT_INSTANCE;
                    return new RawProtoInfo(defaultInstance, defaultString, objects);
                case 3:
                    return new ExtendedConfigMessage();
                case 4:
                    return new ExtendedConfigMessageBuilder(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                default:
                    return null;
            }
        }
        // Index 0 always reports 1, so this message counts as initialized without any field check.
        return (byte) 1;
    }
}
