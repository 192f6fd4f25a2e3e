/*
 * Lite message with an int version (field 1) and a nested params message (field 2). A default
 * instance is created and registered when the class loads. dynamicMethod answers the runtime's
 * requests by ordinal: initialization status, schema with the field names, new instances,
 * builders, the default instance and a lazily created parser. Builders start from the default
 * instance, and parseFrom decodes bytes against that same default.
 */
package unnamed;

public final class VersionedParams extends ProtoLiteMessage<VersionedParams, VersionedParams.Builder> implements ProtoMessageView {
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static volatile MessageParser<VersionedParams> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Initialized before the static block runs, so registration receives a non-null instance.
     */
    private static final VersionedParams DEFAULT_INSTANCE = new VersionedParams();
    private ParamsData params_;
    private int version_;

    static {
        ProtoLiteMessage.registerDefaultInstance(VersionedParams.class, DEFAULT_INSTANCE);
    }

    private VersionedParams() {
    }

    public static final class Builder extends ProtoLiteMessage.ProtoBuilder<VersionedParams, Builder> implements ProtoMessageView {
        private Builder() {
            super(VersionedParams.DEFAULT_INSTANCE);
        }

        @Override
        public final ProtoLiteMessage buildPartial() {
            return super.buildPartialInternal();
        }

        @Override
        public final ProtoLiteMessage getDefaultInstanceForType() {
            return super.defaultInstance();
        }

        /**
         * Constructor that dynamicMethod calls; its int argument is ignored.
         */
        Builder(int unused) {
            this();
        }
    }

    @Override
    public final ProtoLiteMessage.ProtoBuilder newBuilderForType() {
        return super.createBuilderForType();
    }

    @Override
    public final ProtoLiteMessage getDefaultInstanceForType() {
        return super.defaultInstanceForType();
    }

    @Override
    protected final Object dynamicMethod(ProtoLiteMessage.DynamicMethodType method) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Names the backing fields in field-number order. The runtime resolves them by
                // name, so renaming a field requires changing this list too.
                return ProtoLiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "params_"});
            case 3:
                return new VersionedParams();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER creates one parser even with
                // concurrent callers. The local copy avoids a second volatile read on the fast
                // path.
                MessageParser<VersionedParams> messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (VersionedParams.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new ProtoLiteMessage.ProtoParser<>();
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                // Unknown ordinals go to unsupported; the null return is reached only if that call
                // returns.
                OperationErrors.unsupported();
                return null;
        }
    }

    public static VersionedParams parseFrom(ByteData data, ExtensionLookup extensionRegistry) throws ProtoParseException {
        return (VersionedParams) ProtoLiteMessage.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    static void clearVersion(VersionedParams instance) {
        // Sets version back to 0, the same value an unset field reads as.
        instance.version_ = 0;
    }

    static void setParams(VersionedParams instance, ParamsData value) {
        // These getClass calls act as null checks: a null instance or value throws
        // NullPointerException before the field is written.
        instance.getClass();
        value.getClass();
        instance.params_ = value;
    }

    public final ParamsData getParams() {
        ParamsData params = this.params_;
        // An unset params field reads as ParamsData's default instance, so this getter never
        // returns null.
        return params == null ? ParamsData.getDefaultInstance() : params;
    }

    public final int getVersion() {
        return version_;
    }

    public static Builder newBuilder() {
        // The builder comes from the default instance, so all fields start at their defaults.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
}
