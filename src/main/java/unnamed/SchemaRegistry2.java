package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores per-class {@link MessageSchema} instances.
 */
final class SchemaRegistry2 {
    public static final int FLAG_NONE = 0;


    private static final SchemaRegistry2 INSTANCE = new SchemaRegistry2();

    /** Returns a singleton instance. */
    public static SchemaRegistry2 getInstance() {
        return INSTANCE;
    }

    private final ConcurrentHashMap messageInfoCache = new ConcurrentHashMap<>();
    private final MessageSchemaFactory messageInfoFactory = new MessageSchemaFactory();

    /**
     * Returns a schema for the given message class. Will return an existing instance if one has
     * already been created.
     */
    public final MessageSchema getMessageInfo(Class messageType) {
        byte[] emptyBytes = ByteConstants.EMPTY_BYTES;
        if (messageType != null) {
            ConcurrentHashMap concurrentHashMap = this.messageInfoCache;
            MessageSchema schema = (MessageSchema) concurrentHashMap.get(messageType);
            // On a miss, two threads may each build a schema. putIfAbsent keeps whichever was
            // stored first and returns it to both, so every caller shares one instance per class.
            if (schema == null) {
                schema = this.messageInfoFactory.create(messageType);
                MessageSchema existing = (MessageSchema) concurrentHashMap.putIfAbsent(messageType, schema);
                return existing == null ? schema : existing;
            }
            return schema;
        }
        // A null class is reported and null is returned. Nothing is cached for it.
        BindingErrorReporter.reportNull("messageType");
        return null;
    }

    private SchemaRegistry2() {}
}
