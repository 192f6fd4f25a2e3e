/*
 * Registers a key wrapper that combines a set of keyed AEAD primitives into one AEAD. Encryption
 * uses the primary entry and puts its identifier in front of the ciphertext. Decryption reads a
 * 5-byte prefix and tries each entry whose prefix matches. It then tries the entries listed under
 * the empty prefix, and raises a security error if none succeed. Monitoring markers are chosen
 * once per wrapper at construction and used by both directions.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

public final class AeadKeyManager implements KeyWrapper {
    private static final Logger logger = Logger.getLogger(AeadKeyManager.class.getName());
    private static final AeadKeyManager INSTANCE = new AeadKeyManager();

    AeadKeyManager() {
        super();
    }

    /**
     * Registers the one static instance, so every registry lookup for this primitive gets the same
     * manager, which has no instance state.
     */
    public static void registerKeyManager() throws GeneralSecurityException {
        WrapperRegistry.register(AeadKeyManager.INSTANCE);
    }

    @Override
    public final Class<AeadPrimitive> getPrimitiveClass() {
        return AeadPrimitive.class;
    }

    @Override
    public final Class<AeadPrimitive> getKeyClass() {
        // The key class and the primitive class are the same type, so the wrapper both takes and
        // returns AEAD primitives.
        return AeadPrimitive.class;
    }

    @Override
    public final Object getPrimitive(PrimitiveEntrySet entrySet) throws GeneralSecurityException {
        // Each call builds a new wrapper that keeps the given set by reference.
        return new WrappedAead(entrySet);
    }

    private static final class WrappedAead implements AeadPrimitive {
        private final PrimitiveEntrySet<AeadPrimitive> keyset;
        private final SharedMarker.Marker encryptMarker;
        private final SharedMarker.Marker decryptMarker;

        public WrappedAead(PrimitiveEntrySet<AeadPrimitive> entrySet) {
            this.keyset = entrySet;
            // Either branch ends with both markers set to the same factory marker; only with
            // annotations are the monitoring client and the keyset info looked up first.
            if (entrySet.hasAnnotations()) {
                SharedMarker sharedMarker = MonitoringRegistry.getInstance().getClient();
                MonitoringUtil.keysetInfo(entrySet);
                sharedMarker.getClass();
                SharedMarker.Marker marker = MonitoringUtil.FACTORY;
                this.encryptMarker = marker;
                this.decryptMarker = marker;
            } else {
                SharedMarker.Marker marker2 = MonitoringUtil.FACTORY;
                this.encryptMarker = marker2;
                this.decryptMarker = marker2;
            }
        }

        @Override
        public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
            PrimitiveEntrySet<AeadPrimitive> entrySet = this.keyset;
            SharedMarker.Marker marker = this.encryptMarker;
            // Identifier and ciphertext are joined in that order: a 5-byte identifier and a
            // 28-byte ciphertext give a 33-byte output, which decrypt splits again at byte 5.
            byte[][] parts = new byte[2][];
            try {
                // The primary key's identifier is prepended to the ciphertext.
                parts[0] = entrySet.getPrimary().getIdentifier();
                parts[1] = entrySet.getPrimary().getPrimitive().encrypt(plaintext, associatedData);
                byte[] array = ByteArrays.concat(parts);
                entrySet.getPrimary().getClass();
                marker.getClass();
                return array;
            } catch (GeneralSecurityException ex) {
                marker.getClass();
                throw ex;
            }
        }

        @Override
        public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
            SharedMarker.Marker marker = this.decryptMarker;
            // Only inputs longer than the 5-byte prefix try prefixed keys; an input of 5 bytes or
            // fewer goes straight to the empty-prefix loop. For a 33-byte input, bytes 0–4 pick
            // the candidates and bytes 5–32 are decrypted.
            if (ciphertext.length > 5) {
                byte[] prefix = Arrays.copyOf(ciphertext, 5);
                byte[] withoutPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
                for (PrimitiveEntrySet.Entry<AeadPrimitive> entry : keyset.getByPrefix(prefix)) {
                    try {
                        byte[] result = entry.getPrimitive().decrypt(withoutPrefix, associatedData);
                        marker.getClass();
                        return result;
                    } catch (GeneralSecurityException ex) {
                        logger.info("ciphertext prefix matches a key, but cannot decrypt: " + ex);
                    }
                }
            }

            // Falls back to keys without an output prefix.
            for (PrimitiveEntrySet.Entry<AeadPrimitive> entry : keyset.getByPrefix(KeyPrefixes.EMPTY)) {
                try {
                    // These entries get the whole input, prefix bytes included, and their failures
                    // are skipped without logging.
                    byte[] result = entry.getPrimitive().decrypt(ciphertext, associatedData);
                    marker.getClass();
                    return result;
                } catch (GeneralSecurityException ex) {
                }
            }

            marker.getClass();
            // The null return after this call is reached only if raise returns without throwing.
            SecurityErrors.raise("decryption failed");
            return null;
        }
    }
}
