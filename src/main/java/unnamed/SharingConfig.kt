package unnamed

import kotlinx.coroutines.flow.SharingStarted

/**
 * The start strategy of a shared flow, under the shrunk name its caller uses; the argument is the
 * default-argument mask of that call, so the strategy is WhileSubscribed with its defaults.
 */
object SharingConfig {
    @Suppress("UNUSED_PARAMETER")
    fun strategy(defaultsMask: Int): SharingStarted = SharingStarted.WhileSubscribed()
}
