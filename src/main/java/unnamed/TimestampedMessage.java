/*
 * Lite message with seconds and nanos ints and a long timestamp. Its shared default instance is
 * created and registered when the class loads.
 */
package unnamed;

public final class TimestampedMessage extends GeneratedMessageBase implements MessageOrBuilder2 {
    private static final TimestampedMessage DEFAULT_INSTANCE;
    private int nanos_;
    private int seconds_;
    private long timestamp_;

    static {
        TimestampedMessage instance = new TimestampedMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(TimestampedMessage.class, instance);
    }

    private TimestampedMessage() {
    }

    @Override
    protected final Object dispatchMethod(int methodToInvoke, GeneratedMessageBase serializable) {
        // Operation numbers are one-based: 1 returns the initialized byte 1, 3 message info built
        // from the default, 4 a new instance, 5 a builder and 6 the default. Any other number,
        // including 2, returns null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", FieldInfo.DEFAULT, ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TimestampedMessage();
            case 4:
                return new TimestampedMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
