/*
 * A lite generated message with a shared default instance registered during class initialization.
 * dynamicMethod dispatches on method - 1: 0 gives byte 1, 2 gives message info, 3 a new empty
 * message, 4 a builder and 5 the default instance. Any other value gives null.
 */
package unnamed;

public final class ProtoMessageLite extends GeneratedMessageBase
    implements MessageOrBuilder2
{

    private static final ProtoMessageLite DEFAULT_INSTANCE;
    private int intField1;
    private String stringField;
    private int intField2;
    private int intField3;

    private ProtoMessageLite()
    {
        stringField = "";
    }

    @Override
    protected final Object dynamicMethod(int method, GeneratedMessageBase message)
    {
        switch(method - 1)
        {
        default:
            return null;

        case 0:
            return Byte.valueOf((byte)1);

        case 3:
            return new ProtoMessageLite();

        case 2:
            return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[] {
                "", "", "", ValueVerifier.INSTANCE, ""
            });

        case 4:
            return new ProtoMessageLiteBuilder(DEFAULT_INSTANCE);

        case 5:
            return DEFAULT_INSTANCE;
        }
    }

    static
    {
        // The default instance must exist before registration and before dynamicMethod cases 2, 4
        // and 5 hand it out.
        DEFAULT_INSTANCE = new ProtoMessageLite();
        registerDefaultInstance(ProtoMessageLite.class, DEFAULT_INSTANCE);
    }
}
