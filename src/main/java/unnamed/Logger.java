package unnamed;

import android.util.Log;

/** Writes a caught exception to the Android log at error level. */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
