/*
 * Static helpers for an affine float mapping, three-part string concatenation and building
 * IllegalStateException messages; the two throw methods never return normally.
 */
package unnamed;

/** Outlined arithmetic, string and exception helpers. */
public final class ArgChecks {
  public static float lerp(float value, float origin, float scale, float offset) {
    // Example: value 5, origin 2, scale 3, offset 1 gives (5 - 2) * 3 + 1 = 10.
    return (value - origin) * scale + offset;
  }

  public static String concat3(String str1, String str2, String str3) {
    return new StringBuilder(str1).append(str2).append(str3).toString();
  }

  public static void throwNegativeSize(int length, int serializedSize) {
    // length only sets the builder's initial capacity and does not appear in the message.
    throw new IllegalStateException(
        new StringBuilder(length)
            .append("serialized size must be non-negative, was ")
            .append(serializedSize)
            .toString());
  }

  public static void throwIllegalState(String message, Object obj1, Object obj2, Object obj3) {
    throw new IllegalStateException(new StringBuilder(message).append(obj1).append(obj2).append(obj3).toString());
  }
}
