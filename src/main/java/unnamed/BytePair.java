/*
 * Abstract pair of byte arrays, built through builder(), which hands out the BytePairValue
 * implementation.
 */
package unnamed;

public abstract class BytePair {

    /**
     * Builder for {@link BytePair}.
     */
    public abstract static class Builder {

        public abstract Builder setPrimaryBytes(byte[] primaryBytes);

        public abstract Builder setSecondaryBytes(byte[] secondaryBytes);

        public abstract BytePair build();

    }

    public abstract byte[] getPrimaryBytes();

    public abstract byte[] getSecondaryBytes();

    /**
     * Each call returns a fresh builder, so two builds never share setter state.
     */
    public static Builder builder() {

        return new BytePairValue.Builder();

    }
}
