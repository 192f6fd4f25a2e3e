package unnamed

/** Logs that a value the caller cannot go on without is missing, and stops there. */
fun logE(message: String): Nothing {
    ErrorLogger.report(message)
    return ErrorLogger.fail(message)
}
