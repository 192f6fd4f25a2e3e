package unnamed;

/** Starts a builder with a label, the value it names and the next label. */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    public static StringBuilder format(Object value, String label, String nextLabel) {
        return new StringBuilder(label).append(value).append(nextLabel);
    }
}
