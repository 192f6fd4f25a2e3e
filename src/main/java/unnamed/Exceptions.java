package unnamed;

public final class Exceptions {

    public static void throwIllegalState(Object object, String s) {
        StringBuilder stringBuilder = new StringBuilder(s);
        stringBuilder.append(object);
        throw new IllegalStateException(stringBuilder.toString());
    }

    public static  void throwUnsupported(String s) {
        throw new UnsupportedOperationException(s);
    }
}
