/*
 * Message type whose single default instance is created and registered with the lite runtime when
 * the class loads.
 */
package unnamed;

public final class FlagsMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static final FlagsMessage DEFAULT_INSTANCE;
    private int bitField;
    private String firstValue = "";
    private String secondValue = "";

    static {
        FlagsMessage instance = new FlagsMessage();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefaultInstance(FlagsMessage.class, instance);
    }

    private FlagsMessage() {}

    // Answers the generic message runtime's requests by method id.
    @Override
    protected final Object dispatchMethod(int method) {
        // Ids are shifted by one: id 1 gives the initialization flag 1, id 3 schema info, id 4 a
        // new message, id 5 a builder and id 6 the default instance; id 2 and any other id take
        // the default branch.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fields = {"", "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new FlagsMessage();
            case 4:
                return new FlagsMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
