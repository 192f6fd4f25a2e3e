package unnamed;

/**
 * Throws the NullPointerException that a binding's bind() and the library helpers raise for a missing
 * view or a null argument; each name below is a call form used by the callers.
 */
public final class BindingErrorReporter {

    private BindingErrorReporter() {
    }

    public static void report(String message) {
        throw new NullPointerException(message);
    }

    public static void reportError(String message) {
        report(message);
    }

    public static void reportMissingView(String message) {
        report(message);
    }

    public static void reportMissingId(String message) {
        report(message);
    }

    public static void reportNull(String message) {
        report(message);
    }

    public static void throwNullPointerException(String message) {
        report(message);
    }
}
