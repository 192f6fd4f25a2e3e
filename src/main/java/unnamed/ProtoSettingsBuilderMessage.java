/*
 * Lite protobuf message holding a bit field, a version and a list of options. It is registered
 * with LiteMessage.n through one default instance. p hands back a different object for each switch
 * id.
 */
package unnamed;

public final class ProtoSettingsBuilderMessage extends LiteMessage implements StatsMessageOrBuilder {
    private static final ProtoSettingsBuilderMessage defaultInstance;

    static {
        ProtoSettingsBuilderMessage protoSettingsBuilderMessage = new ProtoSettingsBuilderMessage();
        defaultInstance = protoSettingsBuilderMessage;
        LiteMessage.n(ProtoSettingsBuilderMessage.class, protoSettingsBuilderMessage);
    }

    private int bitField;
    private int version;
    private ProtoList options;

    private ProtoSettingsBuilderMessage() {
        // New instances start with version 1 and an options list from ProtoFactory.b.
        version = 1;
        options = ProtoFactory.b();
    }

    @Override
    protected final Object p(int switchId) {
        // Id 1 gives the byte 1 and id 3 gives schema info. Id 4 gives a new message, id 5 a
        // builder seeded with the default instance, and id 6 the default instance.
        switch (switchId) {
            case 1:
                return (byte) 1;
            case 3:
                // The entries beside the strings are ValueMatcher.INSTANCE and xqa.class, and ccb
                // receives them in this order.
                Object[] objects = {
                        "",
                        "",
                        ValueMatcher.INSTANCE,
                        "",
                        xqa.class
                };
                return new ccb(
                        defaultInstance,
                        "",
                        objects
                );
            case 4:
                return new ProtoSettingsBuilderMessage();
            case 5:
                return new xsa(ProtoSettingsBuilderMessage.defaultInstance);
            case 6:
                return defaultInstance;
            default:
                throw null;
        }
    }
}
