package unnamed;

/** Throws the errors its callers raise: a missing view of a binding, or a state that cannot be. */
public final class Errors {

    private Errors() {
    }

    public static void report(String message) {
        BindingErrorReporter.report(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
