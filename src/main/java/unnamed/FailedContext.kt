package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineContext] that delegates to [delegate] and also holds an [error].
 */
class FailedContext(
    private val delegate: CoroutineContext,
    val error: Throwable
) : CoroutineContext by delegate
