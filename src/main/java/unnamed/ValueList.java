/*
 * Lite protobuf-style message holding one list field that starts empty, with a single default
 * instance created and registered at class load.
 */
package unnamed;

public final class ValueList extends LiteMessage implements LiteMessageOrBuilder {

    private static final ValueList DEFAULT_INSTANCE;
    private ProtoList values;

    static {
        ValueList defaultInstance = new ValueList();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(ValueList.class, defaultInstance);
    }

    private ValueList() {
        values = ProtoFactory.emptyList();
    }

    @Override
    protected final Object dynamicMethod(int methodId) {
        // Ids 1, 3, 4, 5 and 6 yield byte 1, the message info, a fresh instance, a builder over
        // the default, and the default itself; no other id returns a value.
        switch (methodId) {
            case 1:
                return (byte) 1;
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{""});
            case 4:
                return new ValueList();
            case 5:
                return new ProtoBuilderLite(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
