package unnamed;

/** Throws the IllegalStateException of a value that must not occur, typed for use as a value. */
public final class DebugChecks {

    private DebugChecks() {
    }

    public static <T> T checkNot(String message) {
        throw new IllegalStateException(message);
    }
}
