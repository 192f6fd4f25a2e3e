/*
 * Lite protobuf message with a bit field, three int settings and a stats list. It is registered
 * with ProtoBase.t through one default instance. x returns a different object for each switch id.
 */
package unnamed;

public final class ProtoSettingsMessage extends ProtoBase implements ProtoOrBuilder {
    private static final ProtoSettingsMessage defaultInstance;

    static {
        ProtoSettingsMessage protoSettingsMessage = new ProtoSettingsMessage();
        defaultInstance = protoSettingsMessage;
        ProtoBase.t(ProtoSettingsMessage.class, protoSettingsMessage);
    }

    private int bitField;
    private int sampleRate;
    private int maxDurationMs;
    private int eventCount;
    private fda stats;

    private ProtoSettingsMessage() {
        // Only stats needs a starting value, taken from jia.b. The ints default to zero.
        stats = jia.b();
    }

    @Override
    protected final Object x(int switchId, ProtoBase arg) {
        // Id 1 gives the byte 1, id 3 schema info with pra.a among the objects, id 4 a new
        // message, id 5 an lra builder and id 6 the default instance. Any other id returns null.
        switch (switchId) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objects = {
                        "",
                        "",
                        pra.a,
                        "",
                        "",
                        ""
                };
                return new RawProtoInfo(defaultInstance, "", objects);
            case 4:
                return new ProtoSettingsMessage();
            case 5:
                return new lra(ProtoSettingsMessage.defaultInstance);
            case 6:
                return defaultInstance;
            default:
                return null;
        }
    }
}
