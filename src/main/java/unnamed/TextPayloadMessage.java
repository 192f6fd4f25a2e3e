package unnamed;

public final class TextPayloadMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static final TextPayloadMessage defaultInstance;
    private int bitField0_;
    private boolean rawCall_;
    private String text_ = "";
    private ProtoList items_ = ProtoFactory.emptyList();

    static {
        TextPayloadMessage textPayloadMessage = new TextPayloadMessage();
        defaultInstance = textPayloadMessage;
        LiteMessage.registerDefaultInstance(TextPayloadMessage.class, textPayloadMessage);
    }

    private TextPayloadMessage() {
    }

    // Answers the lite runtime's requests, selected by their ordinal.
    @Override
    protected final Object dispatchMethod(int i) {
        int iOrdinal = i - 1;
        if (iOrdinal == 0) {
            return (byte) 1;
        }
        if (iOrdinal == 2) {
            return new RawMessageInfo(defaultInstance, "", new Object[]{"", "", "", FlagsMessage.class, ""});
        }
        if (iOrdinal == 3) {
            return new TextPayloadMessage();
        }
        if (iOrdinal == 4) {
            return new TextPayloadBuilder(defaultInstance);
        }
        if (iOrdinal == 5) {
            return defaultInstance;
        }
        throw null;
    }

    public final String getText() {
        return this.text_;
    }
}
