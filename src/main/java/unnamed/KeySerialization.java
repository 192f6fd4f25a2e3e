/*
 * Pairs a key class with a serialization class. The package-private constructor always sets the
 * serialization class to ProtoSerialization, and of returns a SimpleKeySerialization for the given
 * key class.
 */
package unnamed;

public abstract class KeySerialization<KeyT extends KeyObject, SerializationT> {
    private final Class<KeyT> keyClass;
    private final Class<SerializationT> serializationClass;

    KeySerialization(Class cls) {
        this.keyClass = cls;
        this.serializationClass = (Class<SerializationT>) ProtoSerialization.class;
    }

    public static KeySerialization of(Class cls) {
        return new SimpleKeySerialization(cls);
    }

    public final Class<KeyT> getKeyClass() {
        return this.keyClass;
    }

    public final Class<SerializationT> getSerializationClass() {
        return this.serializationClass;
    }

    private KeySerialization() {
        throw null;
    }
}
