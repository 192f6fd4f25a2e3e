package unnamed;

import android.util.Log;

/** Writes a caught exception and its stack trace to the Android log. */
public final class ExceptionLogger {

    private static final String TAG = "ExceptionLogger";

    private ExceptionLogger() {
    }

    public static void log(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
