package unnamed;

/** Appends a query part to a string. */
public final class StringUtils {

    private StringUtils() {
    }

    public static String appendQuery(String value, String query) {
        return value + query;
    }
}
