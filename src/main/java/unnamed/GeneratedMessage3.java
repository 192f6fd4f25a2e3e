/*
 * Message type with three string fields that default to empty. Its single default instance is
 * created and registered with GeneratedMessageBase when the class loads.
 */
package unnamed;

public final class GeneratedMessage3 extends GeneratedMessageBase implements MessageOrBuilder2 {
    private static final GeneratedMessage3 DEFAULT_INSTANCE;
    private int bitField0_;
    private String name_ = "";
    private String value_ = "";
    private String extra_ = "";


    static {
        GeneratedMessage3 defaultInstance = new GeneratedMessage3();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(GeneratedMessage3.class, defaultInstance);
    }

    private GeneratedMessage3() {
    }

    // Serves the message runtime's requests, selected by index
    @Override
    protected final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg1) {
        // Example: request 1 gives i 0 and the byte 1. Request 3 gives message info over the
        // default instance and 4 a new instance. Request 5 gives a RequestWrapper around the
        // default and 6 the default itself. Request 2 and any other value give null.
        int i = methodToInvoke - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        return null;
                    }
                    return new RequestWrapper(DEFAULT_INSTANCE);
                }
                return new GeneratedMessage3();
            }
            Object[] objects = {"", "", "", ""};
            GeneratedMessage3 defaultInstance1 = DEFAULT_INSTANCE;
            return new RawMessageInfo2(defaultInstance1, "", objects);
        }
        return (byte) 1;
    }
}
