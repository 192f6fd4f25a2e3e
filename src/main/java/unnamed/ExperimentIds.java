/*
 * An immutable pair of two byte arrays, made through its Builder, with equality based on content;
 * the arrays are stored and returned as given.
 */
package unnamed;

import java.util.Arrays;

final class ExperimentIds extends BytePair {
	private final byte[] clearBlob;
	private final byte[] encryptedBlob;

	ExperimentIds(byte[] primaryBytes, byte[] secondaryBytes) {
		clearBlob = primaryBytes;
		encryptedBlob = secondaryBytes;
	}

	@Override
	public final byte[] getPrimaryBytes() {
		return clearBlob;
	}

	@Override
	public final byte[] getSecondaryBytes() {
		return encryptedBlob;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Equal to any BytePair whose two arrays have the same contents, not only to this class;
		// two null arrays compare equal.
		return obj instanceof BytePair &&
			Arrays.equals(clearBlob,
				(obj instanceof ExperimentIds) ? ((ExperimentIds) obj).clearBlob
					: ((BytePair) obj).getPrimaryBytes()) &&
			Arrays.equals(encryptedBlob,
				(obj instanceof ExperimentIds) ? ((ExperimentIds) obj).encryptedBlob
					: ((BytePair) obj).getSecondaryBytes());
	}

	@Override
	public final int hashCode() {
		// Mixes the two array hashes; for example, with both arrays null each hash is 0, giving (0
		// ^ 1000003) * 1000003 = 1000006000009, which wraps in int to -721379959.
		return (Arrays.hashCode(encryptedBlob) ^ ((Arrays.hashCode(clearBlob) ^ 1000003) *
			1000003));
	}

	@Override
	public final String toString() {
		return "ExperimentIds{clearBlob=" + Arrays.toString(clearBlob) + ", encryptedBlob=" +
			Arrays.toString(encryptedBlob) + "}";
	}

	/**
	 * Setters return the builder for chaining; an array that was never set stays null in the built
	 * pair.
	 */
	static final class Builder extends BytePair.Builder {
		private byte[] clearBlob;
		private byte[] encryptedBlob;

		@Override
		public final BytePair build() {
			return new ExperimentIds(clearBlob, encryptedBlob);
		}

		@Override
		public final BytePair.Builder setPrimaryBytes(byte[] bytes) {
			clearBlob = bytes;
			return this;
		}

		@Override
		public final BytePair.Builder setSecondaryBytes(byte[] bytes) {
			encryptedBlob = bytes;
			return this;
		}

		public Builder() {}
	}

}
