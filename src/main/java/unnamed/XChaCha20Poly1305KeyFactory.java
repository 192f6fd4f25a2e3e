/*
 * Supplies new XChaCha20Poly1305 keys for the key manager. createKey ignores the format's
 * contents, clears the version and stores 32 fresh random bytes as the key value. keyFormats
 * exposes two named templates that share the default format and differ only in output prefix: TINK
 * or RAW. Formats are parsed from bytes without extensions, and validation only checks the type.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class XChaCha20Poly1305KeyFactory extends KeyManagerBase.KeyFactory {
    @Override
    public final ProtoMessage createKey(ProtoMessage protoMessage) throws GeneralSecurityException {
        XChaCha20Poly1305KeyFormat keyFormat = (XChaCha20Poly1305KeyFormat) protoMessage;
        GeneratedMessageLite.ProtoBuilder builder = VersionedKeyValue2.newBuilder();
        // copyOnWrite runs before each direct write to builder.message, so the setter changes the
        // builder's own copy rather than a shared instance.
        builder.copyOnWrite();
        VersionedKeyValue2.clearVersion((VersionedKeyValue2) builder.message);
        // Thirty-two bytes is exactly the length validateKey in the key manager accepts; any other
        // length would make the new key fail validation.
        byte[] keyBytes = RandomBytes.generate(32);
        // Offset 0 and the full length copy the entire random array into the key value.
        ByteString keyValue = ByteString.copyFrom(0, keyBytes.length, keyBytes);
        builder.copyOnWrite();
        VersionedKeyValue2.setKeyValue((VersionedKeyValue2) builder.message, keyValue);
        return (VersionedKeyValue2) builder.build();
    }

    @Override
    public final Map<String, KeyManagerBase.KeyFactory.KeyFormat<XChaCha20Poly1305KeyFormat>> keyFormats() throws GeneralSecurityException {
        HashMap map = new HashMap();
        map.put("XCHACHA20_POLY1305", new KeyManagerBase.KeyFactory.KeyFormat(XChaCha20Poly1305KeyFormat.getDefaultInstance(), KeyTemplateProto.OutputPrefixType.TINK));
        map.put("XCHACHA20_POLY1305_RAW", new KeyManagerBase.KeyFactory.KeyFormat(XChaCha20Poly1305KeyFormat.getDefaultInstance(), KeyTemplateProto.OutputPrefixType.RAW));
        // The unmodifiable view stops callers from adding or replacing templates.
        return Collections.unmodifiableMap(map);
    }

    @Override
    public final ProtoMessage parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
        return XChaCha20Poly1305KeyFormat.parseFrom(byteString, ExtensionRegistry.getEmptyRegistry());
    }

    @Override
    public final void validateKeyFormat(ProtoMessage protoMessage) throws GeneralSecurityException {
        // A non-format argument throws ClassCastException here; no field values are checked.
        XChaCha20Poly1305KeyFormat keyFormat = (XChaCha20Poly1305KeyFormat) protoMessage;
    }

    public XChaCha20Poly1305KeyFactory(Class cls) {
        super(cls);
    }
}
