/*
 * A single coroutine context element that is found by its companion key; folding applies the
 * operation to this element alone.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineContext] element identified by its companion [Key].
 */
internal class EmptyContext : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<EmptyContext>

    override val key: CoroutineContext.Key<*>
        get() = Key

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(initial, this)
    }
}
