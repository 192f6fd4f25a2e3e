/*
 * Holds an AES-EAX key as its parameters, raw key material and an output prefix derived from them.
 * Instances come only from the nested Builder. Its build() validates the setter-supplied inputs
 * before the private constructor runs. The prefix depends on the parameters' variant and, for
 * prefixed variants, on the ID requirement.
 */
package unnamed;

import android.content.ServiceConnection;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;

public final class AesEaxKeyManager extends KeyBase {
    protected void bindStatement(BindableStatement statement, Object value) {
        throw new AbstractMethodError();
    }

    protected String getName() {
        throw new AbstractMethodError();
    }

    protected SessionHandle openSession(BindingContext context, SessionConfig config, String tag, Executor executor) {
        throw new AbstractMethodError();
    }

    protected void unbindService(BindingContext context, ServiceConnection serviceConnection, String tag) {
        throw new AbstractMethodError();
    }

    /**
     * Collects parameters, key material and an optional ID requirement through setters, in any
     * order; nothing is checked until build().
     */
    public static final class Builder {
        private Integer idRequirement;
        private KeyMaterial keyMaterial;
        private AesEaxParameters parameters;

        public final void setIdRequirement(Integer idRequirement) {
            this.idRequirement = idRequirement;
        }

        public final void setKeyMaterial(KeyMaterial keyMaterial) {
            this.keyMaterial = keyMaterial;
        }

        public final void setParameters(AesEaxParameters parameters) {
            this.parameters = parameters;
        }

        /**
         * The checks run in a fixed order: both mandatory inputs present, then the key size
         * matching the material length, then the presence of an ID requirement agreeing with the
         * parameters. The agreement check must come before the prefix is built, because the
         * CRUNCHY and TINK branches unbox idRequirement.
         */
        public final AesEaxKeyManager build() throws GeneralSecurityException {
            if (this.parameters == null || this.keyMaterial == null) {
                SecurityErrors.throwGeneralSecurity("Cannot build without parameters and/or key material");
                return null;
            } else if (this.parameters.getKeySizeBytes() != this.keyMaterial.size()) {
                SecurityErrors.throwGeneralSecurity("Key size mismatch");
                return null;
            } else {
                OutputPrefix outputPrefix;
                if (this.parameters.hasIdRequirement() && this.idRequirement == null) {
                    SecurityErrors.throwGeneralSecurity("Cannot create key without ID requirement with parameters with ID requirement");
                    return null;
                } else if (!this.parameters.hasIdRequirement() && this.idRequirement != null) {
                    SecurityErrors.throwGeneralSecurity("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                } else if (this.parameters.getVariant() == AesEaxParameters.Variant.NO_PREFIX) {
                    outputPrefix = OutputPrefix.copyFrom(new byte[0]);
                } else if (this.parameters.getVariant() == AesEaxParameters.Variant.CRUNCHY) {
                    // Five bytes: a leading marker byte 0, then the ID as a big-endian int
                    // (ByteBuffer's default order). For ID 258 this gives 00 00 00 01 02.
                    outputPrefix = OutputPrefix.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(this.idRequirement.intValue()).array());
                } else if (this.parameters.getVariant() == AesEaxParameters.Variant.TINK) {
                    // Same layout as CRUNCHY but with marker byte 1, so ID 258 gives 01 00 00 01
                    // 02.
                    outputPrefix = OutputPrefix.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(this.idRequirement.intValue()).array());
                } else {
                    IllegalStates.throwIllegalState(this.parameters.getVariant(), "Unknown AesEaxParameters.Variant: ");
                    return null;
                }
                return new AesEaxKeyManager(this.parameters, outputPrefix, this.keyMaterial);
            }
        }

        Builder() {
            this.parameters = null;
            this.keyMaterial = null;
            this.idRequirement = null;
        }
    }

    private final AesEaxParameters parameters;
    private final OutputPrefix outputPrefix;
    private final KeyMaterial keyMaterial;

    /**
     * Private, so every instance has passed Builder.build() validation and arrives with its prefix
     * already derived.
     */
    private AesEaxKeyManager(AesEaxParameters parameters, OutputPrefix outputPrefix, KeyMaterial keyMaterial) {
        this.parameters = parameters;
        this.outputPrefix = outputPrefix;
        this.keyMaterial = keyMaterial;
    }
}
