package unnamed;

/** Appends two strings to a builder and returns the text. */
public final class StringConcatenator {

    private StringConcatenator() {
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
