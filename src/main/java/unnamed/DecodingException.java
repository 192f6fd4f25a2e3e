package unnamed;

/**
 * Unchecked exception, so callers need not declare it.
 */
public final class DecodingException extends RuntimeException {
    public DecodingException(String str) {
        super(str);
    }

    public DecodingException(String str, Throwable th) {
        super(str, th);
    }
}
