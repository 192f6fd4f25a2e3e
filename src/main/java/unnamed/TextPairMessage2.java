/*
 * Message type with title and subtitle strings, both starting empty. A single default instance is
 * created and registered when the class loads. Every operation the base class needs is routed
 * through one dispatchMethod switch.
 */
package unnamed;

public final class TextPairMessage2 extends GeneratedMessageBase implements MessageOrBuilder2 {
    private static final TextPairMessage2 DEFAULT_INSTANCE;
    private int bitField0_;
    private byte memoizedIsInitialized;
    private String title_;
    private String subtitle_;

    static {
        TextPairMessage2 message = new TextPairMessage2();
        DEFAULT_INSTANCE = message;
        GeneratedMessageBase.registerDefaultInstance(TextPairMessage2.class, message);
    }

    private TextPairMessage2() {
        super();
        // The value 2 is the state that dispatchMethod reports for method 1 until the default
        // branch overwrites it.
        this.memoizedIsInitialized = 2;
        this.title_ = "";
        this.subtitle_ = "";
    }

    public static TextPairMessage2 getInstance() {
        return TextPairMessage2.DEFAULT_INSTANCE;
    }

    public final String getTitle() {
        return this.title_;
    }

    public final String getSubtitle() {
        return this.subtitle_;
    }

    @Override
    protected final Object dispatchMethod(int method, GeneratedMessageBase other) {
        // Cases are offset by one. For example, method 4 reaches case 3 and returns a new
        // instance, and method 6 reaches case 5 and returns the shared default. Method 2 and any
        // number above 6 fall to the default branch.
        switch (method - 1) {
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 2: {
                return GeneratedMessageBase.buildMessageInfo(TextPairMessage2.DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", ""});
            }
            case 3: {
                return new TextPairMessage2();
            }
            case 4: {
                return new TextPairBuilder(TextPairMessage2.DEFAULT_INSTANCE);
            }
            case 5: {
                return TextPairMessage2.DEFAULT_INSTANCE;
            }
            default: {
                // Stores 0 when other is null and 1 otherwise, and returns nothing.
                this.memoizedIsInitialized = other == null ? ((byte) 0) : ((byte) 1);
                return null;
            }
        }
    }
}
