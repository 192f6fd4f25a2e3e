/*
 * Protobuf-lite message with two string values read through getters. dynamicMethod serves schema
 * info, new instances, builders and the default instance, and caches an initialization flag in
 * memoizedIsInitialized.
 */
package unnamed;

public final class TextPairMessage extends ProtoBase implements ProtoOrBuilder {
    private static final TextPairMessage DEFAULT_INSTANCE = new TextPairMessage();
    private int bitField;
    /**
     * 2 means not yet computed; the default branch stores 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private String firstValue = "";
    private String secondValue = "";

    static {
        ProtoBase.registerDefaultInstance(TextPairMessage.class, DEFAULT_INSTANCE);
    }

    private TextPairMessage() {
    }

    public static TextPairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int methodToInvoke, ProtoBase other) {
        int methodIndex = methodToInvoke - 1;
        if (methodIndex != 0) {
            switch (methodIndex) {
                case 2: {
                    Object[] objects = new Object[3];
                    objects[0] = "";
                    objects[1] = "";
                    objects[2] = "";
                    ProtoBase base = DEFAULT_INSTANCE;
                    return newMessageInfo(base,
                            "",
                            objects);
                }
                case 3:
                    return new TextPairMessage();
                case 4:
                    return new TextPairMessageBuilder(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                default:
                    // Reached for methodToInvoke 2 and for any index without a case, such as
                    // methodToInvoke 7, which gives index 6. It stores 0 when other is null and 1
                    // otherwise.
                    memoizedIsInitialized = other == null ? (byte) 0 : (byte) 1;
                    return null;
            }
        } else {
            // Returns the cached byte as it is, so it stays 2 until the default branch has run.
            return memoizedIsInitialized;
        }
    }

    public String getSecondValue() {
        return secondValue;
    }

    public String getFirstValue() {
        return firstValue;
    }

}
