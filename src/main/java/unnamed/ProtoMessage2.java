/*
 * Protobuf-lite style message holding theme, color scheme and font settings fields, with two bit
 * fields beside them. A single default instance is built and registered with the base class when
 * the class loads. The base class then calls dynamicMethod to get the initialization flag, the
 * schema, new instances and builders.
 */
package unnamed;

public final class ProtoMessage2 extends ProtoBase implements ProtoOrBuilder{
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private int bitField0;
    private int bitField1;
    private ThemeInfo themeInfo;
    private ColorScheme colorScheme;
    private FontSettings fontSettings;

    /**
     * The private constructor means instances come only from the static initializer and from
     * dynamicMethod case 4.
     */
    private ProtoMessage2() {
    }

    // Answers the base class's per-operation requests: initialization flag, schema info,
    // new instance, builder and default instance.
    @Override
    protected final Object dynamicMethod(int method, ProtoBase arg){
        switch(method) {
            case 1:
                return (byte) 1;
            case 3:
                // The schema array is paired with the default instance and an encoded descriptor
                // string.
                Object[] objects = new Object[]{"", "", ProtoFields.INSTANCE, "", "", ""};
                return new RawProtoInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return new ProtoMessage2();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            // Every other operation code, such as 2, returns null.
            default:
                return null;
        }
    }

    static {
        DEFAULT_INSTANCE = new ProtoMessage2();
        // Registration must come after construction, and cases 3, 5 and 6 depend on
        // DEFAULT_INSTANCE already being set here.
        registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
    }
}
