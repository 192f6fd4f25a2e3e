package unnamed

import android.util.Log

/** Logs that a value the caller cannot go on without is missing, and stops there. */
fun logE(message: String): Nothing {
    Log.e("Prilavel", message)
    throw IllegalStateException(message)
}

/** Stops on a value that is null where the caller needs it. */
fun nullValueError(message: String): Nothing = throw NullPointerException(message)
