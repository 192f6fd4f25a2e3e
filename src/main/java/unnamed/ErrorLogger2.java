package unnamed;

import android.util.Log;

/** Writes a message and the value it names to the Android log at error level under the caller's tag. */
public final class ErrorLogger2 {

    private ErrorLogger2() {
    }

    public static void e(String message, Object value, String tag) {
        Log.e(tag, message + value);
    }

    public static void logError(String message, Object value, String tag) {
        e(message, value, tag);
    }

    public static void error(String message, Object value, String tag) {
        e(message, value, tag);
    }
}
