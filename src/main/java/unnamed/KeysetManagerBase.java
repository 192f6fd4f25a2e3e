/*
 * Provides a KeyBuilder that checks a key and its parameters against each other before producing a
 * KeysetManagerBase.
 */
package unnamed;

import android.content.ServiceConnection;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;

public final class KeysetManagerBase extends KeysetFactoryBase {

    public static final class KeyBuilder {
        private Key key = null;
        private KeyParameters parameters = null;
        private Integer idRequirement = null;

        KeyBuilder() {
        }

        /**
         * Checks run in order and stop at the first failure: both key and parameters set, equal
         * key sizes, then an ID requirement present exactly when the key has one. Each failure is
         * raised through throwGeneralSecurity.
         */
        public final KeysetManagerBase build() throws GeneralSecurityException {
            if (this.key == null || this.parameters == null) {
                SecurityErrors.throwGeneralSecurity("Cannot build without parameters and/or key material");
                return null;
            } else if (this.key.getKeySize() != this.parameters.getKeySize()) {
                SecurityErrors.throwGeneralSecurity("Key size mismatch");
                return null;
            } else if (this.key.hasIdRequirement() && this.idRequirement == null) {
                SecurityErrors.throwGeneralSecurity("Cannot create key without ID requirement with parameters with ID requirement");
                return null;
            } else if (!this.key.hasIdRequirement() && this.idRequirement != null) {
                SecurityErrors.throwGeneralSecurity("Cannot create key with ID requirement with parameters without ID requirement");
                return null;
            } else {
                // Only the NO_PREFIX, TINK and CRUNCHY variants are accepted; any other variant
                // goes to throwIllegalState.
                if (this.key.getVariant() == Key.Variant.NO_PREFIX) {
                    Bytes.copyFrom(new byte[0]);
                } else if (this.key.getVariant() == Key.Variant.TINK) {
                    Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(this.idRequirement.intValue()).array());
                } else {
                    if (this.key.getVariant() != Key.Variant.CRUNCHY) {
                        IllegalStates.throwIllegalState(this.key.getVariant(), "Unknown AesGcmParameters.Variant: ");
                        return null;
                    }
                    Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(this.idRequirement.intValue()).array());
                }
                return new KeysetManagerBase();
            }
        }

        public final void setIdRequirement(Integer idRequirement) {
            this.idRequirement = idRequirement;
        }

        public final void setParameters(KeyParameters keyParameters) {
            this.parameters = keyParameters;
        }

        public final void setKey(Key key) {
            this.key = key;
        }
    }

    protected void onSetValue(SqlStatement statement, Object value) {
        throw new AbstractMethodError();
    }

    protected BindingTask startBinding(ServiceContext serviceContext, BindingConfig bindingConfig, String name, Executor executor) {
        throw new AbstractMethodError();
    }

    protected String getTypeName() {
        throw new AbstractMethodError();
    }

    protected void unbindService(ServiceContext serviceContext, ServiceConnection serviceConnection, String name) {
        throw new AbstractMethodError();
    }
}
