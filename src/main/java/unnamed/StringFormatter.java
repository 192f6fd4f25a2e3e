package unnamed;

/** Joins a label and a value, or starts a builder with a value and a separator. */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String concat(String label, Object value) {
        return label + value;
    }

    public static StringBuilder newBuilder(Object value, String separator) {
        return new StringBuilder().append(value).append(separator);
    }
}
