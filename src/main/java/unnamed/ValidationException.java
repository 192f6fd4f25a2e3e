/*
 * An exception with a non-empty message and an int code. The code is given explicitly, or fixed at
 * 13 when a cause is wrapped.
 */
package unnamed;

public final class ValidationException extends Exception {
    private final int code;

    public ValidationException(String str, int i) {
        super(str);
        // The check runs after super, so an empty message fails here instead of building the
        // exception.
        ArgumentChecks.checkNotEmpty(str, "Provided message must not be empty.");
        this.code = i;
    }

    public ValidationException(String str, Exception exc) {
        super(str, exc);
        ArgumentChecks.checkNotEmpty(str, "Provided message must not be empty.");
        // Wrapping constructors always report code 13.
        this.code = 13;
    }

    public final int getCode() {
        return this.code;
    }
}
