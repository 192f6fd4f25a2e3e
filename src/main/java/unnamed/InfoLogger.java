package unnamed;

import android.util.Log;

/** Writes a message and the value it names to the Android log at info level under the caller's tag. */
public final class InfoLogger {

    private InfoLogger() {
    }

    public static void log(String message, Object value, String tag) {
        Log.i(tag, message + value);
    }

    public static void info(String message, Object value, String tag) {
        log(message, value, tag);
    }
}
