/*
 * Converts a keyset handle into a KeysetSummary for logging or monitoring. It walks every group of
 * entries, maps each entry's status to ENABLED, DISABLED or DESTROYED, shortens type URLs that
 * carry the Google crypto prefix, and records the prefix type name. The primary key id is added
 * when there is one. An unknown status or a failed build is reported and yields null in place of a
 * partial summary.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.List;

public final class KeysetProtoConverter {
    /**
     * A shared DefaultFactory instance; the class adds no members of its own.
     */
    public static final SharedMarker.Marker DEFAULT_FACTORY = new DefaultFactory();

    public static <P> KeysetSummary toProto(PrimitiveGroup<P> keysetHandle) {
        KeyStatus status;
        KeysetSummary.Builder builder = new KeysetSummary.Builder();
        builder.setAttributes(keysetHandle.getAttributes());
        Iterator<List<PrimitiveGroup.Entry<P>>> iterator = keysetHandle.getAll().iterator();
        // The loop ends only by a return: when the outer iterator runs out, the else branch builds
        // the result.
        while (true) {
            if (iterator.hasNext()) {
                for (PrimitiveGroup.Entry<P> key : iterator.next()) {
                    // Ordinal 1 maps to ENABLED, 2 to DISABLED and 3 to DESTROYED. Any other
                    // ordinal, such as 0, stops the whole conversion and returns null.
                    int ordinal = key.getStatus().ordinal();
                    if (ordinal == 1) {
                        status = KeyStatus.ENABLED;
                    } else if (ordinal == 2) {
                        status = KeyStatus.DISABLED;
                    } else if (ordinal == 3) {
                        status = KeyStatus.DESTROYED;
                    } else {
                        DebugLogger.report("Unknown key status");
                        return null;
                    }
                    int keyId = key.getKeyId();
                    String typeUrl = key.getKeyType();
                    // For example "type.googleapis.com/google.crypto.tink.AesGcmKey" becomes
                    // "tink.AesGcmKey". A URL without this prefix is kept whole.
                    if (typeUrl.startsWith("type.googleapis.com/google.crypto.")) {
                        // substring(34) starts after "type.googleapis.com/google.crypto."
                        typeUrl = typeUrl.substring(34);
                    }
                    builder.addEntry(status, keyId, typeUrl, key.getPrefixType().name());
                }
            } else {
                // A keyset with no primary leaves the primary key id unset.
                if (keysetHandle.getPrimary() != null) {
                    builder.setPrimaryKeyId(keysetHandle.getPrimary().getKeyId());
                }
                try {
                    return builder.build();
                } catch (GeneralSecurityException e) {
                    ErrorReporter.report(e);
                    return null;
                }
            }
        }
    }

    private static final class DefaultFactory implements SharedMarker.Marker {
        public DefaultFactory() {
        }
    }
}
