/*
 * Protobuf-lite style message whose single default instance is built and registered with ProtoBase
 * when the class loads.
 */
package unnamed;

public final class ConfigMessage extends ProtoBase implements ProtoOrBuilder {
    static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField0;
    private ProtoMessage2 config;

    private ByteSequence unknownFields = ByteSequence.EMPTY;
    private int mode = 1;

    private float sampleRatio = 0.75f;

    private boolean enabled = true;

    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        ProtoBase.registerDefault(ConfigMessage.class, configMessage);
    }

    private ConfigMessage() {
    }

    @Override // unnamed.ProtoBase
    protected final Object dispatchOperation(int operationId, ProtoBase base) {
        // Operation ids are shifted down by one. Id 1 returns byte 1, 3 the message info, 4 a new
        // empty message, 5 a new builder and 6 the default instance, while 2 and any other id
        // return null.
        int index = operationId - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index != 2) {
            if (index != 3) {
                if (index != 4) {
                    return index != 5 ? null : DEFAULT_INSTANCE;
                }
                return new GeneratedBuilder(1);
            }
            return new ConfigMessage();
        }
        return ProtoBase.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
    }
}
