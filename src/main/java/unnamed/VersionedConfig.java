/*
 * Protobuf-lite message holding an int version and a ConfigParams params field, with its own
 * Builder. A single DEFAULT_INSTANCE is registered when the class loads and serves as the
 * prototype for builders and parsing, and as the default value. dynamicMethod is the hook through
 * which GeneratedMessageLite requests message info, new instances, builders and the parser.
 * params_ stays null until it is set, and getParams substitutes ConfigParams' default instance in
 * that case.
 */
package unnamed;

/**
 * A versioned {@link ConfigParams} message.
 */
public final class VersionedConfig extends GeneratedMessageLite<VersionedConfig, VersionedConfig.Builder>
        implements MessageOrBuilder {
    private static final VersionedConfig DEFAULT_INSTANCE = new VersionedConfig();
    public static final int PARAMS_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * volatile so that a parser created under the lock in dynamicMethod is seen fully built by
     * threads that read it without locking.
     */
    private static volatile Parser<VersionedConfig> PARSER;
    private ConfigParams params_;
    private int version_;

    static {
        GeneratedMessageLite.registerDefaultInstance(VersionedConfig.class, DEFAULT_INSTANCE);
    }

    private VersionedConfig() {
    }

    /**
     * These static package-level mutators change the given instance in place rather than returning
     * a copy.
     */
    static void clearVersion(VersionedConfig versionedConfig) {
        versionedConfig.version_ = 0;
    }

    static void setParams(VersionedConfig versionedConfig, ConfigParams params) {
        // Calling getClass on a null reference throws NullPointerException, so these two lines
        // reject null arguments before the field changes.
        versionedConfig.getClass();
        params.getClass();
        versionedConfig.params_ = params;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Parses with DEFAULT_INSTANCE as the prototype and propagates InvalidProtocolBufferException
     * from parseMessage.
     */
    public static VersionedConfig parseFrom(ByteString byteString, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        return (VersionedConfig) GeneratedMessageLite.parseMessage(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public final ConfigParams getParams() {
        ConfigParams params = this.params_;
        // An unset params_ reads as ConfigParams' default instance, so this never returns null.
        return params == null ? ConfigParams.getDefaultInstance() : params;
    }

    public final int getVersion() {
        return this.version_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.DynamicMethodType dynamicMethodType) {
        // Each ordinal selects one request. Ordinal 0 returns the byte 1, 1 returns null, 2
        // returns message info that names the fields version_ and params_, 3 returns a new empty
        // message, 4 a new Builder, 5 DEFAULT_INSTANCE and 6 the shared parser. Any other ordinal
        // goes to ErrorUtil.throwUnsupported.
        int ordinal = dynamicMethodType.ordinal();
        if (ordinal == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (ordinal == 1) {
            return null;
        }
        if (ordinal == 2) {
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "params_"});
        } else if (ordinal == 3) {
            return new VersionedConfig();
        } else {
            if (ordinal == 4) {
                return new Builder(0);
            }
            if (ordinal != 5) {
                if (ordinal == 6) {
                    // Double-checked locking: the first read skips the lock once PARSER is set,
                    // and the second read inside the lock makes two threads that arrive together
                    // create only one parser.
                    Parser<VersionedConfig> parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (VersionedConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.ProtoParser<>();
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                ErrorUtil.throwUnsupported();
                return null;
            }
            return DEFAULT_INSTANCE;
        }
    }

    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultInstanceInternal();
    }

    @Override
    public final GeneratedMessageLite.ProtoBuilder newBuilderForType() {
        return newBuilderInternal();
    }

    public static final class Builder extends GeneratedMessageLite.ProtoBuilder<VersionedConfig, VersionedConfig.Builder>
            implements MessageOrBuilder {
        private Builder() {
            super(VersionedConfig.DEFAULT_INSTANCE);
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
         * Used by dynamicMethod for ordinal 4; it ignores its argument and delegates to the
         * private constructor, which starts from DEFAULT_INSTANCE.
         */
        Builder(int i) {
            this();
        }

    }
}
