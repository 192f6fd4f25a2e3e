/*
 * Binds VersionedKeyValue2 keys to an AEAD primitive. The anonymous factory turns a key's bytes
 * into an XChaCha20Poly1305Cipher. The manager reports the key type string and symmetric key
 * material, and parses keys from bytes. It hands new-key creation to XChaCha20Poly1305KeyFactory
 * and checks the version and a fixed 32-byte length in validateKey.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class XChaCha20Poly1305KeyManager extends KeyManagerBase {
    XChaCha20Poly1305KeyManager() {
        super(VersionedKeyValue2.class, new PrimitiveFactory(AeadPrimitive.class) {
            @Override
            public final Object getPrimitive(ProtoMessage protoMessage) throws GeneralSecurityException {
                VersionedKeyValue2 versionedKeyValue2 = (VersionedKeyValue2) protoMessage;
                // The cipher gets a byte array copy of the stored key value.
                return new XChaCha20Poly1305Cipher(versionedKeyValue2.getKeyValue().toByteArray());
            }
        });
    }

    @Override
    public final String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
    }

    @Override
    public final KeyManagerBase.KeyFactory<XChaCha20Poly1305KeyFormat, VersionedKeyValue2> keyFactory() {
        return new XChaCha20Poly1305KeyFactory(XChaCha20Poly1305KeyFormat.class);
    }

    @Override
    public final KeyDataProto.KeyMaterialType keyMaterialType() {
        return KeyDataProto.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public final ProtoMessage parseKey(ByteString byteString) throws InvalidProtocolBufferException {
        return VersionedKeyValue2.parseFrom(byteString, ExtensionRegistry.getEmptyRegistry());
    }

    @Override
    public final void validateKey(ProtoMessage protoMessage) throws GeneralSecurityException {
        VersionedKeyValue2 versionedKeyValue2 = (VersionedKeyValue2) protoMessage;
        // The version is checked before the length, so a bad version is reported first.
        Validators.validateVersion(versionedKeyValue2.getVersion());
        // Only exactly 32 bytes passes; a 16-byte or 64-byte key value reaches
        // SecurityErrors.fail.
        if (versionedKeyValue2.getKeyValue().size() != 32) {
            SecurityErrors.fail("invalid XChaCha20Poly1305Key: incorrect key length");
        }
    }
}
