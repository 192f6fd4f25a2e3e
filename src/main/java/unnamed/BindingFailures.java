package unnamed;

/** Throws the NullPointerException of a binding whose required view is missing. */
public final class BindingFailures {

    private BindingFailures() {
    }

    public static void fail(String message) {
        BindingErrorReporter.report(message);
    }
}
