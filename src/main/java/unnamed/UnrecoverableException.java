/*
 * Unchecked exception built from either a message or a cause.
 */
package unnamed;

public final class UnrecoverableException extends RuntimeException {
    public UnrecoverableException(String message) {
        super(message);
    }

    public UnrecoverableException(Throwable cause) {
        super(cause);
    }
}
