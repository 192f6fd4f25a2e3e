/*
 * Protobuf-lite message holding an int version as field 1 and a bytes key value as field 2. The
 * static block creates and registers a single default instance, from which builders start and
 * through which parsing runs. dynamicMethod answers the runtime's requests by ordinal, returning
 * message info, new instances, builders, the default instance or a lazily created shared parser.
 */
package unnamed;

public final class VersionedKeyValue
        extends LiteMessage<VersionedKeyValue, VersionedKeyValue.Builder>
        implements MessageAccessor {

    /**
     * Wire field numbers; changing them breaks reading of data already serialized with these
     * numbers.
     */
    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;

    private static final VersionedKeyValue DEFAULT_INSTANCE;
    private static volatile MessageParser<VersionedKeyValue> PARSER;

    // Field names are looked up by name through the message info below.
    private int version_;
    /**
     * Defaults to ProtoBytes.EMPTY so that an unset key value reads as empty bytes rather than
     * null.
     */
    private ProtoBytes keyValue_ = ProtoBytes.EMPTY;

    private VersionedKeyValue() {
    }

    /**
     * These package-level static mutators write fields directly; clearVersion resets to 0, which
     * is the proto default for int fields.
     */
    static void setKeyValue(VersionedKeyValue message, ProtoBytes keyValue) {
        message.keyValue_ = keyValue;
    }

    public static VersionedKeyValue.Builder newBuilder() {
        return (VersionedKeyValue.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static VersionedKeyValue parseFrom(ProtoBytes input, ExtensionLookup extensionRegistry) throws InvalidMessageException {
        return LiteMessage.parsePartialFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static void clearVersion(VersionedKeyValue message) {
        message.version_ = 0;
    }

    public final ProtoBytes getKeyValue() {
        return keyValue_;
    }

    public final int getVersion() {
        return version_;
    }

    @Override
    public final LiteMessage getDefaultInstanceForType() {
        return defaultInstance();
    }

    @Override
    protected final Object dynamicMethod(LiteMessage.DynamicMethodType method) {
        // Results are chosen by the ordinal of the requested method type, so the case order must
        // follow that enum's declaration order.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;

            case 1:
                return null;

            case 2:
                Object[] objects = {"version_", "keyValue_"};
                // Renaming version_ or keyValue_ without updating these strings breaks the field
                // lookup.
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);

            case 3:
                return new VersionedKeyValue();

            case 4:
                return new VersionedKeyValue.Builder(0);

            case 5:
                return DEFAULT_INSTANCE;

            case 6:
                // Double-checked lazy initialization on the volatile PARSER, so concurrent callers
                // end up sharing one parser.
                MessageParser<VersionedKeyValue> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedKeyValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.ProtoParser<>();
                            PARSER = parser;
                        }
                    }
                }
                return parser;

            default:
                // Unknown ordinals go to ErrorUtil.fail, and the null return is reached only if
                // that call returns.
                ErrorUtil.fail();
                return null;
        }
    }

    @Override
    public final LiteMessage.ProtoBuilder newBuilderForType() {
        return newBuilderInstance();
    }

    /**
     * Builder seeded with the default instance; its int constructor ignores the argument and lets
     * dynamicMethod create builders.
     */
    public static final class Builder
            extends LiteMessage.ProtoBuilder<VersionedKeyValue, VersionedKeyValue.Builder>
            implements MessageAccessor {

        private Builder() {
            super(VersionedKeyValue.DEFAULT_INSTANCE);
        }

        @Override
        public final LiteMessage buildPartial() {
            return buildPartialMessage();
        }

        @Override
        public final LiteMessage getDefaultInstanceForType() {
            return defaultMessage();
        }

        Builder(int i) {
            this();
        }
    }

    static {
        // Assigns DEFAULT_INSTANCE and registers it in one step during class initialization,
        // before newBuilder or parseFrom can use it.
        LiteMessage.registerDefaultInstance(VersionedKeyValue.class, DEFAULT_INSTANCE = new VersionedKeyValue());
    }
}
