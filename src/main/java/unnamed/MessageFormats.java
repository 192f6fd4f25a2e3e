package unnamed;

/** Starts a builder with a label, the length it names and the next label. */
public final class MessageFormats {

    private MessageFormats() {
    }

    public static StringBuilder formatLengths(int length, String label, String nextLabel) {
        return new StringBuilder(label).append(length).append(nextLabel);
    }
}
