package unnamed;

/** Starts a builder with a prefix, two values with a separator between them, and a suffix. */
public final class GeoStringBuilder {

    private GeoStringBuilder() {
    }

    public static StringBuilder build(String prefix, Object first, String separator, Object second, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }
}
