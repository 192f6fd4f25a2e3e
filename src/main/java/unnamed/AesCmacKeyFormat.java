/*
 * Protobuf-lite message carrying two int fields, keySize_ as field 2 and version_ as field 3, with
 * a shared default instance registered when the class loads. Building, parsing and reflection
 * metadata all go through LiteMessage, which calls back into dynamicMethod and picks a behavior by
 * the ordinal of the requested method type.
 */
package unnamed;

public final class AesCmacKeyFormat extends LiteMessage<AesCmacKeyFormat, AesCmacKeyFormat.Builder> implements MessageView {

    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private static volatile MessageParser<AesCmacKeyFormat> PARSER;
    public static final int VERSION_FIELD_NUMBER = 3;
    private static final AesCmacKeyFormat DEFAULT_INSTANCE;

    private int keySize_;
    private int version_;

    static {
        // DEFAULT_INSTANCE is assigned before registration, so lookups made during registration
        // already see it.
        AesCmacKeyFormat aesCmacKeyFormat = new AesCmacKeyFormat();
        DEFAULT_INSTANCE = aesCmacKeyFormat;
        LiteMessage.registerDefaultInstance(AesCmacKeyFormat.class, aesCmacKeyFormat);
    }

    private AesCmacKeyFormat() {
    }

    public static AesCmacKeyFormat.Builder newBuilder() {
        // New builders start from the default instance, so both fields begin at zero.
        return (AesCmacKeyFormat.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AesCmacKeyFormat parseFrom(ByteData data, ExtensionLookup extensionRegistry) throws MalformedMessageException {
        // Parsing uses the default instance as the prototype and throws MalformedMessageException
        // on bad input.
        return LiteMessage.parseMessage(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    static void setKeySize(AesCmacKeyFormat aesCmacKeyFormat, int value) {
        aesCmacKeyFormat.keySize_ = value;
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    @Override
    protected final Object dynamicMethod(LiteMessage.DynamicMethodType method) {
        // Ordinal 0 yields the byte 1, 1 yields null, 2 the field metadata, 3 a fresh empty
        // message, 4 a builder, 5 the default instance and 6 the shared parser; any other ordinal
        // goes to ErrorUtil.fail.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] fields = {"keySize_", "version_"};
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new AesCmacKeyFormat();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking creates the parser once; the volatile PARSER field makes
                // a parser built by one thread visible to others without taking the lock.
                MessageParser<AesCmacKeyFormat> messageParser = PARSER;
                if (messageParser == null) {
                    MessageParser messageParser2;
                    synchronized (AesCmacKeyFormat.class) {
                        messageParser2 = PARSER;
                        if (messageParser2 == null) {
                            messageParser2 = new LiteMessage.ProtoParser<>();
                            PARSER = messageParser2;
                        }
                    }
                    return messageParser2;
                }
                return messageParser;
            default:
                ErrorUtil.fail();
                return null;
        }
    }

    @Override
    public final LiteMessage.ProtoBuilder newBuilderForType() {
        return super.builderForType();
    }

    @Override
    public final LiteMessage getDefaultInstanceForType() {
        return super.defaultInstanceForType();
    }

    public static final class Builder extends LiteMessage.ProtoBuilder<AesCmacKeyFormat, AesCmacKeyFormat.Builder> implements MessageView {

        @Override
        public final LiteMessage buildPartial() {
            return super.buildPartialMessage();
        }

        @Override
        public final LiteMessage getDefaultInstanceForType() {
            return super.defaultMessage();
        }

        private Builder() {
            super(AesCmacKeyFormat.DEFAULT_INSTANCE);
        }

        /**
         * Package-level constructor used by dynamicMethod; the int argument is ignored.
         */
        Builder(int i) {
            this();
        }
    }
}
