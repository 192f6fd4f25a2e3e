package engine;

/**
 * String helpers of the old UI's log and id code, under the name its callers use.
 */
public final class ConferenceManagerHolder {
    private ConferenceManagerHolder() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** A builder holding the three parts, for the caller to append the rest of its message. */
    public static StringBuilder startMessage(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
