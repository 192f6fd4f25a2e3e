package unnamed;

public final class IllegalStateUtils {
    /**
     * Always throws; the message is str followed directly by i.
     */
    public static void throwIllegalState(int i, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        throw new IllegalStateException(sb.toString());
    }
}
