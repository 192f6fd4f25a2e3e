package unnamed;

import android.util.Log;

/**
 * Writes an error message to the Android log; fail and raise throw it as an IllegalStateException
 * instead, typed so that a Kotlin caller may use them where a value is expected.
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void report(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        report(message);
    }

    public static void logError(String message) {
        report(message);
    }

    public static void error(String message) {
        report(message);
    }

    public static void reportError(String message) {
        report(message);
    }

    public static void reportNull(String message) {
        report(message);
    }

    public static void logAndShowError(String message) {
        report(message);
    }

    public static <T> T fail(String message) {
        throw new IllegalStateException(message);
    }

    public static <T> T raise(String message) {
        return fail(message);
    }
}
