/*
 * A protobuf-lite message with three fields: version (number 1), keyValue (number 2, a byte
 * string) and a nested params message (number 3). A default instance is registered at class load.
 * Parsing, building and reflection all go through dynamicMethod, which the GeneratedMessageLite
 * base calls with a DynamicMethodType. The static setters are how a builder changes fields on a
 * message.
 */
package unnamed;

public final class KeyValueParams extends GeneratedMessageLite<KeyValueParams, KeyValueParams.Builder> implements MessageOrBuilder {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static volatile MessageParser<KeyValueParams> PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final KeyValueParams DEFAULT_INSTANCE = new KeyValueParams();
    private Params params_;
    private int version_;
    /**
     * Starts as the empty byte string rather than null, so getKeyValue never returns null for an
     * unset field.
     */
    private ByteString2 keyValue_ = ByteString2.EMPTY;

    static {
        // Registers the default instance so the base class can find it by class.
        GeneratedMessageLite.registerDefaultInstance(KeyValueParams.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeyValueParams, KeyValueParams.Builder> implements MessageOrBuilder {
        private Builder() {
            super(KeyValueParams.DEFAULT_INSTANCE);
        }

        @Override
        public final GeneratedMessageLite buildPartial() {
            return partialMessage();
        }

        @Override
        public final GeneratedMessageLite getDefaultInstanceForType() {
            return defaultMessage();
        }

        /**
         * Lets dynamicMethod create a builder despite the private no-argument constructor; the int
         * is ignored.
         */
        Builder(int i) {
            this();
        }
    }

    private KeyValueParams() {
    }

    public static KeyValueParams parseFrom(ByteString2 bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Sets the version back to 0.
     */
    static void clearVersion(KeyValueParams message) {
        message.version_ = 0;
    }

    static void setKeyValue(KeyValueParams message, ByteString2 keyValue) {
        message.keyValue_ = keyValue;
    }

    static void setParams(KeyValueParams message, Params params) {
        // Calling getClass on a null params throws NullPointerException, so null is refused here,
        // unlike setKeyValue.
        params.getClass();
        message.params_ = params;
    }

    public final int getVersion() {
        return this.version_;
    }

    public final ByteString2 getKeyValue() {
        return this.keyValue_;
    }

    public final Params getParams() {
        Params params = this.params_;
        // An unset params field reads as the Params default instance, not null.
        return params == null ? Params.getDefaultInstance() : params;
    }

    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return defaultInstanceForType();
    }

    @Override
    public final GeneratedMessageLite.Builder newBuilderForType() {
        return builderForType();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.DynamicMethodType methodType) {
        // cases are the ordinals of DynamicMethodType
        switch (methodType.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2: {
                // Field names are listed in the order the base class reads them when building the
                // message's schema.
                Object[] objects = {"version_", "keyValue_", "params_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new KeyValueParams();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // Double-checked lazy creation: PARSER is volatile and is read again under the
                // class lock, so only one parser is stored even when several threads race.
                MessageParser<KeyValueParams> messageParser = PARSER;
                if (messageParser == null) {
                    MessageParser newParser;
                    synchronized (KeyValueParams.class) {
                        newParser = PARSER;
                        if (newParser == null) {
                            newParser = new GeneratedMessageLite.ProtoParser<>();
                            PARSER = newParser;
                        }
                    }
                    return newParser;
                }
                return messageParser;
            }
            default:
                ErrorUtil.throwUnsupported();
                return null;
        }
    }
}
