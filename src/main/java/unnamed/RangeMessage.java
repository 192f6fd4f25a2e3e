/*
 * Lite message holding two ints and a value list. Its single default instance is created and
 * registered when the class loads.
 */
package unnamed;

public final class RangeMessage extends GeneratedMessageBase implements MessageOrBuilder2 {
    private static final RangeMessage DEFAULT_INSTANCE;
    private int primaryValue_;
    private int secondaryValue_;
    private ProtoValueList valueList_ = ProtoValueList.EMPTY;

    static {
        RangeMessage instance = new RangeMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(RangeMessage.class, instance);
    }

    private RangeMessage() {
    }

    @Override
    protected final Object dispatchMethod(int methodToInvoke, GeneratedMessageBase serializable) {
        // Operation numbers start at 1, so the switch subtracts one. 1 reports initialized, 3
        // builds message info, 4 makes a new instance, 5 a builder and 6 returns the shared
        // default. 2 or any other number returns null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ""};
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new RangeMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
