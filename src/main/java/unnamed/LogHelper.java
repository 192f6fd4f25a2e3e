package unnamed;

import android.util.Log;

/** Writes a message and the value it names to the Android log at info level under the caller's tag. */
public final class LogHelper {

    private LogHelper() {
    }

    public static void log(String message, Object value, String tag) {
        Log.i(tag, message + value);
    }
}
