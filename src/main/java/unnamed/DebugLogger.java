/*
 * All messages go under one tag; log, show and report are the debug-level forms of d, and logError
 * is the error-level form of reportError.
 */
package unnamed;

import android.util.Log;

/** Writes a debug message to the Android log; crash throws it as an IllegalStateException. */
public final class DebugLogger {

    private static final String TAG = "DebugLogger";

    private DebugLogger() {
    }

    public static void d(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        d(message);
    }

    public static void show(String message) {
        d(message);
    }

    public static void report(String message) {
        d(message);
    }

    public static void reportError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        reportError(message);
    }

    /**
     * The type parameter lets a caller use the call as an expression of any type; it never
     * returns.
     */
    public static <T> T crash(String message) {
        throw new IllegalStateException(message);
    }
}
