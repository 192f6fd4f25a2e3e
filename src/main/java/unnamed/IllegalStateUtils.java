package unnamed;

public final class IllegalStateUtils {
    /**
     * Always throws; the exception message is message followed directly by value.
     */
    public static void throwIllegalState(int value, String message) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(value);
        throw new IllegalStateException(sb.toString());
    }
}
