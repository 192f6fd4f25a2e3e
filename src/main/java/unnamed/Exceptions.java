package unnamed;

/**
 * Helpers that always throw. The first appends String.valueOf(object) to the message, so a null
 * object shows as "null".
 */
public final class Exceptions {

    public static void throwIllegalState(Object object, String message) {
        StringBuilder stringBuilder = new StringBuilder(message);
        stringBuilder.append(object);
        throw new IllegalStateException(stringBuilder.toString());
    }

    public static  void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }
}
