package unnamed;

/**
 * Builds a message from three values, each appended in its string form, and always throws
 * IllegalStateException wrapping the given cause.
 */
public final class StateErrors {

    public static void throwIllegalState(Object obj, Object obj2, Object obj3, Throwable cause) {
        StringBuilder sb = new StringBuilder();
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        throw new IllegalStateException(sb.toString(), cause);
    }
}
