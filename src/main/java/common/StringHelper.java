package common;

/**
 * Message text for the providers' exceptions: the label followed by the value it names.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static String format(String label, Object value) {
        return label + value;
    }
}
