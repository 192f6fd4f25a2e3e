/*
 * Protobuf-lite message class whose dynamicMethod answers the runtime's requests by number: a
 * build state, schema info, a new instance, a builder or the default instance. The static block
 * makes one instance, keeps it as the default and registers it with ProtoBase under this class.
 * The many private fields are the message's slots, with bitField0 as presence bits and
 * memoizedSize starting at -1 for "not computed".
 */
package unnamed;

public final class GeneratedProtoMessage extends ProtoBase implements ProtoOrBuilder {
    private static final GeneratedProtoMessage defaultInstance;
    private LogHeader header;
    private LogBody body;
    private ClientInfo extraA;
    private SessionInfo extraB;
    private ModelInfo extraC;
    private ImageInfo extraD;
    private ResultInfo extraE;
    private DeviceInfo extraF;
    private OptionsInfo extraG;
    private LatencyInfo extraH;
    private LatencyInfo extraI;
    private LatencyInfo extraJ;
    private PipelineInfo extraK;
    private ErrorInfo extraL;
    private ConfigInfo extraM;
    private int version;
    private boolean enabled;
    private boolean flagB;
    private int bitField0;
    private int memoizedSize = -1;

    @Override
    protected final Object dynamicMethod(int i, ProtoBase protoBase) {
        // Shifted by one: i = 1 returns byte 1, i = 3 the message info, i = 4 a fresh message, i =
        // 5 a builder over the default, i = 6 the default itself, and i = 2 or any other value
        // returns null.
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new RawProtoInfo(defaultInstance, "", new Object[]{"", "", ValueVerifier.INSTANCE, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
            case 3:
                return new GeneratedProtoMessage();
            case 4:
                return new GeneratedProtoMessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }

    /**
     * Private, so outside code gets instances only through dynamicMethod or the builder.
     */
    private GeneratedProtoMessage() {
    }

    static {
        GeneratedProtoMessage sharedProtoModel = new GeneratedProtoMessage();
        defaultInstance = sharedProtoModel;
        // Registered during class initialization, so the default instance exists before any
        // dynamicMethod request needs it.
        ProtoBase.registerDefaultInstance(GeneratedProtoMessage.class, sharedProtoModel);
    }
}
