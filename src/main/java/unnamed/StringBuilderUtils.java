package unnamed;

/** Appends each part to a builder in turn. */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    public static StringBuilder appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
