/*
 * Always throws IllegalStateException whose message is the given text followed by the value's
 * string form.
 */
package unnamed;

public final class IllegalStates {
    public static void throwIllegalState(Object value, String message) {
        String fullMessage = new StringBuilder(message)
                .append(value)
                .toString();

        throw new IllegalStateException(fullMessage);
    }
}
