/*
 * Lite message with version, name and description fields. A default instance is created and
 * registered when the class loads. dynamicMethod answers the message runtime's requests for
 * schema, new instances, builders and the default.
 */
package unnamed;

public final class TextInfo extends LiteMessage implements LiteMessageOrBuilder {
    private static final TextInfo defaultInstance;
    private int version_;
    private String name_;
    private String description_;

    static {
        TextInfo textInfo = new TextInfo();
        defaultInstance = textInfo;
        LiteMessage.registerDefaultInstance(TextInfo.class, textInfo);
    }

    private TextInfo() {
        // Strings start empty rather than null, so the getters return non-null values on a fresh
        // instance.
        this.name_ = "";
        this.description_ = "";
    }

    @Override
    protected final Object dynamicMethod(int method) {
        // The requested operation is passed shifted by one
        switch (method - 1) {
            // After the shift, method 1 yields byte 1, method 3 schema info, 4 a new empty
            // message, 5 a builder around the default and 6 the default itself. Method 2 and all
            // other values reach the throw.
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ""};
                return new MessageSchemaInfo(defaultInstance, "", objects);
            case 3:
                return new TextInfo();
            case 4:
                return new ConfigMessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                throw null;
        }
    }

    public final String getName() {
        return this.name_;
    }

    public final String getDescription() {
        return this.description_;
    }
}
