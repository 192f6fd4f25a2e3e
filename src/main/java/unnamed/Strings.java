/*
 * Small string helpers built on StringBuilder.
 */
package unnamed;

public final class Strings {
    /**
     * Example: joinWithNumber(3, "a", "b") returns "a3b".
     */
    public static String joinWithNumber(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    /**
     * Never returns normally: it always throws a RuntimeException whose message is message
     * followed by value.
     */
    public static void throwWithMessage(Object value, String message) {
        throw new RuntimeException(new StringBuilder(message).append(value).toString());
    }
}
