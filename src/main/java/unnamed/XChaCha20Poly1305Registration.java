/*
 * Registers Tink serialization support for XChaCha20Poly1305 keys and parameters. A static
 * initializer builds four handlers once: parameter serialization and key serialization bound to
 * their classes, plus parameter parsing and a key serializer bound to the key's type URL. register
 * then adds each one to the shared SerializationRegistry and passes on any
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

final class XChaCha20Poly1305Registration {
    private static final ParametersSerialization<XChaChaParameters, ProtoParametersSerialization> TYPE_WRAPPER;
    private static final ParametersParsing<ProtoParametersSerialization> KEY_TEMPLATE;
    private static final KeySerialization<XChaChaKey, ProtoKeySerialization> KEY_WRAPPER;
    private static final KeySerializer<ProtoKeySerialization> KEY_MANAGER;

    static {
        // Converted once, then shared by the parser and the key serializer.
        TypeUrlBytes typeUrl = TypeUrls.toBytes("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
        TYPE_WRAPPER = ParametersSerialization.of(XChaChaParameters.class);
        KEY_TEMPLATE = ParametersParsing.of(typeUrl);
        KEY_WRAPPER = KeySerialization.of(XChaChaKey.class);
        KEY_MANAGER = KeySerializer.create(typeUrl, new CompositeCallback());
    }

    /**
     * The four registrations run in sequence, and an exception stops the remaining ones.
     */
    public static void register() throws GeneralSecurityException {
        SerializationRegistry registry = SerializationRegistry.getInstance();
        registry.registerParametersSerialization(TYPE_WRAPPER);
        registry.registerParametersParsing(KEY_TEMPLATE);
        registry.registerKeySerialization(KEY_WRAPPER);
        registry.registerKeySerializer(KEY_MANAGER);
    }
}
