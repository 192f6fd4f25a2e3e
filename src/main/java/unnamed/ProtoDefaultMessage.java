/*
 * Protobuf-lite style message with a default instance registered at class load. Its dynamicMethod
 * answers numbered requests from the base class: the memoized init state, schema info, a new
 * instance, a builder seeded from the default, the default itself, or recording a new init state.
 */
package unnamed;

public final class ProtoDefaultMessage extends GeneratedMessageBase implements MessageOrBuilder2 {
    private static final ProtoDefaultMessage DEFAULT_INSTANCE;
    private int bitField;
    private String bodyText;
    private boolean enabled;
    private NestedMessage optionalValue;
    private String titleText;
    private MessageList mapField = MessageLists.empty();
    /**
     * Starts at 2, which differs from the 0 and 1 that dynamicMethod later stores.
     */
    private byte memoizedInit = 2;
    private ItemList listField = ItemListFactory.empty();

    static {
        // The default is registered during class initialization, before dynamicMethod can return
        // it.
        ProtoDefaultMessage defaultInstance = new ProtoDefaultMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(ProtoDefaultMessage.class, defaultInstance);
    }

    private ProtoDefaultMessage() {
        // enabled starts true, unlike the Java default false.
        this.enabled = true;
        this.titleText = "";
        this.bodyText = "";
    }

    @Override // unnamed.GeneratedMessageBase
    protected final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // The request number is shifted to zero-based. So i=1 returns memoizedInit, 3 the schema,
        // 4 a new instance, 5 a builder, and 6 the default, while 2 and any other value set
        // memoizedInit and return null.
        int method = i - 1;
        if (method == 0) {
            return Byte.valueOf(this.memoizedInit);
        }
        if (method != 2) {
            if (method == 3) {
                return new ProtoDefaultMessage();
            }
            if (method == 4) {
                return new ProtoDefaultMessageBuilder(DEFAULT_INSTANCE);
            }
            if (method != 5) {
                // A null argument stores 0 and a non-null one stores 1.
                this.memoizedInit = generatedMessageBase == null ? (byte) 0 : (byte) 1;
                return null;
            }
            return DEFAULT_INSTANCE;
        }
        return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
    }
}
