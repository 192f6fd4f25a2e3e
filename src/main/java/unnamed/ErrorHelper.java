package unnamed;

import android.util.Log;

/** Writes a failure to the Android log; the caller goes on and returns its own fallback. */
public final class ErrorHelper {

    private static final String TAG = "ErrorHelper";

    private ErrorHelper() {
    }

    public static void fail(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
