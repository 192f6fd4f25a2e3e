/*
 * Holds an AES-CMAC key as three immutable values: its CmacParameters, the key bytes and an output
 * prefix derived from the parameter variant. The nested Builder collects parameters, key bytes and
 * an optional ID requirement through setters. Its build() checks that these agree, computes the
 * prefix, and only then calls the private three-argument constructor. The package-private
 * two-argument constructor skips the Builder and leaves the key bytes null.
 */
package unnamed;

import android.content.ServiceConnection;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;

public final class AesCmacKey extends MacKeyBase {

    /**
     * Mutable collector of key inputs. All three fields start null, and setters may be called in
     * any order or repeated, with the last value winning, before build().
     */
    public static final class Builder {

        /**
         * Checks run in a fixed order: missing inputs, size mismatch, then ID requirement
         * consistency in both directions. Each failure goes through KeyErrors.fail, and the return
         * null after it is reached only if that call returns instead of throwing.
         */
        public final AesCmacKey build() throws GeneralSecurityException {
            if (parameters == null || key == null) {
                KeyErrors.fail("Cannot build without parameters and/or key material");
                return null;
            }
            // The key size declared in the parameters must equal the length of the supplied bytes;
            // for example, parameters declaring 32 bytes reject a 16-byte key.
            if (parameters.getKeySizeBytes() != key.size()) {
                KeyErrors.fail("Key size mismatch");
                return null;
            }
            if (parameters.hasIdRequirement() && idRequirement == null) {
                KeyErrors.fail("Cannot create key without ID requirement with parameters with ID " +
                        "requirement");
                return null;
            }
            if (!parameters.hasIdRequirement() && idRequirement != null) {
                KeyErrors.fail("Cannot create key with ID requirement with parameters without ID " +
                        "requirement");
                return null;
            }
            // The prefix is empty for NO_PREFIX and otherwise five bytes: a marker byte, then the
            // ID as a big-endian int. For example, TINK with ID 0x01020304 gives 01 01 02 03 04,
            // while LEGACY or CRUNCHY with the same ID give 00 01 02 03 04.
            ByteString2 outputPrefix;
            if (parameters.getVariant() == CmacParameters.Variant.NO_PREFIX) {
                outputPrefix = ByteString2.copyOf(new byte[0]);
            } else if (parameters.getVariant() == CmacParameters.Variant.LEGACY || parameters.getVariant() == CmacParameters.Variant.CRUNCHY) {
                outputPrefix = ByteString2.copyOf(
                        ByteBuffer.allocate(5).put((byte) 0).putInt(idRequirement.intValue())
                                .array());
            } else if (parameters.getVariant() == CmacParameters.Variant.TINK) {
                outputPrefix = ByteString2.copyOf(
                        ByteBuffer.allocate(5).put((byte) 1).putInt(idRequirement.intValue())
                                .array());
            } else {
                // Any variant other than the four handled above ends in
                // IllegalStates.throwIllegalState with the variant and a message.
                IllegalStates.throwIllegalState(parameters.getVariant(),
                        "Unknown AesCmacParametersParameters.Variant: ");
                return null;
            }
            return new AesCmacKey(parameters, outputPrefix, key);
        }

        public final void setKeyBytes(SecretBytes key) throws GeneralSecurityException {
            this.key = key;
        }

        public final void setIdRequirement(Integer idRequirement) {
            this.idRequirement = idRequirement;
        }

        public final void setParameters(CmacParameters parameters) {
            this.parameters = parameters;
        }

        private CmacParameters parameters;

        private SecretBytes key;

        private Integer idRequirement;

        Builder() {
            parameters = null;
            key = null;
            idRequirement = null;
        }
    }

    protected String getTypeUrl() {
        throw new AbstractMethodError();
    }

    protected void setOutputObject(SqlStatement statement, Object object) {
        throw new AbstractMethodError();
    }

    protected ConnectionOutcome createPrimitive(ServiceBindingConfig fullServiceNameBytes,
                               BoundServiceConnection
                                       desiredUserAttributes, String string, Executor executor) {
        throw new AbstractMethodError();
    }

    protected void bindService(ServiceBindingConfig fullServiceNameBytes, ServiceConnection serviceConnection, String string) {
        throw new AbstractMethodError();
    }

    private final ByteString2 outputPrefix;
    private final CmacParameters parameters;
    private final SecretBytes aesKeyBytes;

    /**
     * Builds a key without key bytes, so getAesKey returns null for such an instance.
     */
    AesCmacKey(CmacParameters parameters, ByteString2 outputPrefix) {
        this(parameters, outputPrefix, null);
    }

    private AesCmacKey(CmacParameters parameters, ByteString2 outputPrefix, SecretBytes aesKeyBytes) {
        this.parameters = parameters;
        this.outputPrefix = outputPrefix;
        this.aesKeyBytes = aesKeyBytes;
    }

    /**
     * Returns the stored SecretBytes reference, which is null when the two-argument constructor
     * was used.
     */
    public final SecretBytes getAesKey() {
        return this.aesKeyBytes;
    }

    @Override
    public final ByteString2 getOutputPrefix() {
        return this.outputPrefix;
    }

    @Override
    public final MacParametersBase getParameters() {
        return this.parameters;
    }

}
