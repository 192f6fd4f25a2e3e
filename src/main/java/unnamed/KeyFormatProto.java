/*
 * Protobuf-lite message with two int fields, keySize_ (field 1) and version_ (field 2), built on
 * GeneratedMessageLite. The static block creates and registers a single DEFAULT_INSTANCE.
 * dynamicMethod answers the runtime's requests for message info, new instances, builders, the
 * default instance and a lazily created parser. parseFrom and newBuilder both start from that
 * default instance.
 */
package unnamed;

public final class KeyFormatProto extends GeneratedMessageLite<KeyFormatProto, KeyFormatProto.Builder> implements KeyFormatProtoOrBuilder {
    private static final KeyFormatProto DEFAULT_INSTANCE;
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    /**
     * Volatile so that the double-checked creation in dynamicMethod case 6 publishes one shared
     * parser.
     */
    private static volatile Parser<KeyFormatProto> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 2;
    private int keySize_;
    private int version_;

    public static final class Builder extends GeneratedMessageLite.Builder<KeyFormatProto, KeyFormatProto.Builder> implements KeyFormatProtoOrBuilder {
        Builder(int i) {
            this();
        }

        private Builder() {
            super(KeyFormatProto.DEFAULT_INSTANCE);
        }

        @Override
        public final GeneratedMessageLite buildPartial() {
            return d();
        }

        @Override
        public final GeneratedMessageLite getDefaultInstanceForType() {
            return g();
        }

        public final void clearKeySize() {
            f();
            KeyFormatProto.setKeySize(C);
        }
    }

    static {
        // Registered with GeneratedMessageLite so the runtime can find the default instance by its
        // class.
        KeyFormatProto keyFormatProto = new KeyFormatProto();
        DEFAULT_INSTANCE = keyFormatProto;
        GeneratedMessageLite.registerDefaultInstance(KeyFormatProto.class, keyFormatProto);
    }

    private KeyFormatProto() {
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.h();
    }

    public static KeyFormatProto parseFrom(ByteString byteString, ShadedExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KeyFormatProto) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    /**
     * Writes the fixed value 64 into keySize_ of the given message.
     */
    static void setKeySize(KeyFormatProto keyFormatProto) {
        keyFormatProto.keySize_ = 64;
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    @Override
    public final GeneratedMessageLite<?, ?> getDefaultInstanceForType() {
        return l();
    }

    /**
     * Dispatches on the ordinal of MethodToInvoke. Only ordinals are compared, so the case order
     * must follow that enum's constant order.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2: {
                // Names are listed in field-number order: keySize_ (1), then version_ (2).
                Object[] fields = {"keySize_", "version_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", fields);
            }
            case 3:
                return new KeyFormatProto();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                Parser<KeyFormatProto> parser = PARSER;
                // Double-checked locking: the recheck inside the lock makes concurrent first
                // callers share one parser.
                if (parser == null) {
                    synchronized (KeyFormatProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.b<>();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                // Any other ordinal is rejected as unsupported.
                ErrorUtil.throwUnsupported();
                return null;
        }
    }

    @Override
    public final GeneratedMessageLite.Builder newBuilderForType() {
        return q();
    }
}
