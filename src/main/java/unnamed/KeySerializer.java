/*
 * Base for serializers tied to one key type id; create wraps a plain serializer function in a
 * delegating subclass.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class KeySerializer<SerializationT> {
    private final TypeIdBytes keyFormat;
    private final Class<SerializationT> serializationClass;

    public static KeySerializer create(TypeIdBytes typeId, Serializer serializer) {
        return new DelegatingKeySerializer(typeId, serializer);
    }

    public final TypeIdBytes getKeyFormat() {
        return this.keyFormat;
    }

    public final Class<SerializationT> getSerializationClass() {
        return this.serializationClass;
    }

    KeySerializer(TypeIdBytes keyFormat) {
        super();
        this.keyFormat = keyFormat;
        // The serialization class is fixed to KeySerialization for every instance, whatever the
        // type argument.
        this.serializationClass = (Class<SerializationT>) KeySerialization.class;
    }

    /**
     * This no-argument constructor cannot complete, so subclasses must pass a key format.
     */
    private KeySerializer() {
        throw null;
    }

    public abstract KeyObject serialize(KeySerialization serialization, KeyAccessToken access) throws GeneralSecurityException;

    public interface Serializer<SerializationT> {
        KeyObject serialize(KeySerialization serialization, KeyAccessToken access) throws GeneralSecurityException;
    }
}
