/*
 * Unchecked exception carrying a message and optionally a cause, so callers need not declare it.
 */
package unnamed;

public final class DecodingException extends RuntimeException {
    public DecodingException(String message) {
        super(message);
    }

    public DecodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
