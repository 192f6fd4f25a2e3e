/*
 * Process-wide cache that maps each message class to its MessageLayout, built by a LayoutFactory
 * the first time a class is requested.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

final class SchemaRegistry {
    public static final int DEFAULT_FLAG = 0;
    private final ConcurrentHashMap cache;
    private final LayoutFactory schemaFactory;
    private static final SchemaRegistry INSTANCE = new SchemaRegistry();

    private SchemaRegistry() {
        this.cache = new ConcurrentHashMap<Class<?>, MessageLayout<?>>();

        this.schemaFactory = new LayoutFactory();
    }

    public static SchemaRegistry getInstance() {
        return INSTANCE;
    }

    public final <T> MessageLayout<T> getSchema(Class<T> messageType) {
        NullChecks.requireNonNull(messageType, "messageType");

        ConcurrentHashMap cache = this.cache;
        MessageLayout schema = (MessageLayout) cache.get(messageType);
        if (schema == null) {
            // Two threads that miss at the same time may both build a schema. putIfAbsent keeps
            // the first one stored and both callers return it, so each class ends up with one
            // shared layout.
            schema =this.schemaFactory.create(messageType);
            MessageLayout previousSchema = (MessageLayout) cache.putIfAbsent(messageType, schema);
            return previousSchema != null ? previousSchema : schema;
        }
        return schema;
    }
}
