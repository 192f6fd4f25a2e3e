package unnamed;

import android.util.Log;

/** Writes a message followed by the value it names to the Android log under the caller's tag. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logWithPrefix(Object value, String message, String tag) {
        Log.d(tag, message + value);
    }
}
