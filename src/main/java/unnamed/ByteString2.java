/*
 * Holds an immutable private copy of a byte array, compares and hashes by content and prints as
 * hex, so two instances built from equal bytes are equal.
 */
package unnamed;

import java.util.Arrays;

public final class ByteString2 {
  private final byte[] bytes;

  private ByteString2(byte[] data, int length) {
    this.bytes = new byte[length];
    // The copy detaches the instance from the caller's array, so later writes to data are not
    // seen.
    System.arraycopy(data, 0, this.bytes, 0, length);
  }

  public static ByteString2 copyOf(byte[] data) {

    // Null input is reported and yields null instead of an instance.
    if (data != null) {
      return new ByteString2(data, data.length);
    } else {
      BindingErrorReporter.report("data must be non-null");
      return null;
    }
  }

  public final int size() {
    return this.bytes.length;
  }

  public final boolean equals(Object other) {
    if (!(other instanceof ByteString2)) {
      return false;
    } else {
      return Arrays.equals(((ByteString2) other).bytes, this.bytes);
    }
  }

  public final int hashCode() {
    return Arrays.hashCode(this.bytes);
  }

  public final String toString() {
    return "Bytes(" + HexFormatter.toHex(this.bytes) + ")";
  }
}
