package unnamed;

/** Throws the NullPointerException of a binding whose required view is missing. */
public final class ow1 {

    private ow1() {
    }

    public static void d(String message) {
        BindingErrorReporter.report(message);
    }
}
