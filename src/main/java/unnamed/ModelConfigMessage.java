/*
 * Generated-style lite protobuf message for a model configuration. The static block creates the
 * one default instance and registers it with gu3.x. Every later operation goes through i, which
 * returns a different object for each gu3.f ordinal: a new message, a builder, message info, the
 * default instance, a lazily created shared parser, or the byte 1. parseFrom reads data into a new
 * message by passing the default instance and an extension registry to gu3.t.
 */
package unnamed;

public final class ModelConfigMessage extends gu3<ModelConfigMessage, ModelConfigMessage.Builder> implements th5 {
    private static final ModelConfigMessage DEFAULT_INSTANCE;

    static {
        ModelConfigMessage modelConfig = new ModelConfigMessage();
        DEFAULT_INSTANCE = modelConfig;
        gu3.x(ModelConfigMessage.class, modelConfig);
    }

    private ModelConfigMessage() {}

    public static ModelConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ModelConfigMessage parseFrom(
            lj0 data, gb3 extensionRegistry)
            throws wg4 {
        return (ModelConfigMessage)
                gu3.t(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    private static volatile MessageParser<ModelConfigMessage> PARSER;

    @Override
    protected final Object i(gu3.f method) {
        // Cases are keyed on the ordinal, so the order of gu3.f's constants decides which object
        // each request gets.
        switch (method.ordinal()) {
            case 3:
                return new ModelConfigMessage();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 2:
                {
                    Object[] objects = null;

                    // The message info is built from the default instance, the info string and a
                    // null object array.
                    return gu3.r(DEFAULT_INSTANCE, "\0\0", objects);
                }
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                {
                    // Double-checked creation: the volatile read avoids locking once the parser
                    // exists. The second read inside the lock stops two threads from each
                    // installing their own parser.
                    MessageParser<ModelConfigMessage> parser = PARSER;
                    if (parser == null) {
                        synchronized (ModelConfigMessage.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new gu3.b<>();
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case 0:
                return (byte) 1;
            case 1:
                return null;
        }

        // Ordinals without a case are handed to ErrorUtil.b, and null is returned.
        ErrorUtil.b();
        return null;
    }

    @Override
    public final gu3.a newBuilderForType() {
        // Delegates to the inherited q; getDefaultInstanceForType likewise delegates to l.
        return q();
    }

    @Override
    public final gu3 getDefaultInstanceForType() {
        return l();
    }


    public static final class Builder
            extends gu3.a<
            ModelConfigMessage, Builder>
            implements th5 {
        /**
         * In this file the builder is made in case 4 of i, which passes the default instance.
         */
        public Builder(gu3 defaultInstance) {
            super(defaultInstance);
        }

        @Override
        public final gu3 getDefaultInstanceForType() {
            return g();
        }

        @Override
        public final gu3 buildPartial() {
            return d();
        }
    }
}
