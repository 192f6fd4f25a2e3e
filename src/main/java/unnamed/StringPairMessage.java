/*
 * Lite message with a flags int, two strings and an entry value. Its only default instance is
 * registered when the class loads.
 */
package unnamed;

public final class StringPairMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static final StringPairMessage DEFAULT_INSTANCE;
    private int flags_ = 0;
    private String firstValue_ = "";
    private String secondValue_ = "";
    private EntryValue entries_;

    static {
        StringPairMessage instance = new StringPairMessage();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefaultInstance(StringPairMessage.class, instance);
    }

    private StringPairMessage() {
    }

    @Override
    protected final Object dispatchMethod(int methodToInvoke) {
        // Operation numbers start at 1: 1 reports initialized, 3 builds message info, 4 makes a
        // fresh instance, 5 a builder and 6 returns the default. 2 or any other number throws a
        // NullPointerException via throw null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ""};
                StringPairMessage serializable = DEFAULT_INSTANCE;
                return new RawMessageInfo(serializable, "", objArr);
            case 3:
                return new StringPairMessage();
            case 4:
                return new StringPairMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
