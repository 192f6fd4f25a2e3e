/*
 * Provides two named marker objects through accessor functions, a checked Long-to-Byte conversion,
 * and resume. resume turns a task's state into either a failure or a value and hands it to a
 * continuation. When the undispatched flag is set, it resumes the continuation's delegate
 * directly, after switching the delegate's context value through ik8 and switching it back
 * afterwards unless a g29 completion says to leave it.
 */
package unnamed

/**
 * Created once at file load, so every call to REMOVED_TASK returns this same instance.
 */
private val removedTask = j98("REMOVED_TASK")

private val closedEmpty = j98("CLOSED_EMPTY")

fun CLOSE_HANDLER_CLOSED(): j98 {
    return closedEmpty
}

fun REMOVED_TASK(): j98 {
    return removedTask
}

fun toByteExact(value: Long): Byte {
    // The condition holds only for 0..255: 300 shr 8 is 1, and a negative value keeps its sign
    // bits after the arithmetic shift, so it fails as well.
    kl3.e(value, value shr 8 == 0L, "out of range: %s")
    // Values 128..255 wrap into negative bytes, so 200 comes back as -56.
    return value.toInt().toByte()
}

fun resume(task: et0<*>, continuation: x02<Any?>, undispatched: Boolean) {
    val state = task.g()
    // A non-null exception from the state decides the failure branch; otherwise the value is
    // extracted from the same state.
    val exception = task.d(state)
    val result: Any?
    if (exception != null) {
        result = o47.a(exception)
    } else {
        result = task.e(state)
    }

    if (undispatched) {
        // The undispatched path requires an nr2; any other continuation type makes this cast throw
        // ClassCastException.
        val dispatched = continuation as nr2<Any?>
        val delegate = dispatched.F
        val countOrElement = dispatched.H
        val context = delegate.context
        // oldValue is what the context held before the switch; it is passed back to ik8.a to
        // restore it.
        val oldValue = ik8.c(context, countOrElement)
        val completion: g29?
        if (oldValue !== ik8.a) {
            completion = g32.d(delegate, context, oldValue)
        } else {
            completion = null
        }

        try {
            delegate.resumeWith(result)
        } catch (e: Throwable) {
            // On a throw, the context is restored only when there is no completion or
            // completion.F0() is true, and the exception is rethrown either way.
            if (completion == null || completion.F0()) {
                ik8.a(context, oldValue)
            }
            throw e
        }

        // A completion whose F0() is false keeps the switched context in place, so the restore
        // below is skipped.
        if (completion != null && !completion.F0()) {
            return
        }

        ik8.a(context, oldValue)
        return
    }
    continuation.resumeWith(result)
}
