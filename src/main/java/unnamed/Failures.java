package unnamed;

/** Throws the NullPointerException of a binding whose required view is missing. */
public final class Failures {

    private Failures() {
    }

    public static void fail(String message) {
        BindingErrorReporter.report(message);
    }
}
