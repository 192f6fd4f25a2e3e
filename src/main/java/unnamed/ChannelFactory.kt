/*
 * Maps a capacity and an overflow policy to a pipe. With SUSPEND the result is a BufferedPipe of
 * the requested size; otherwise it is a ConflatedPipe carrying the policy.
 */
package unnamed

object ChannelFactory {
    // Negative capacities select the default-buffered (-2) and conflated (-1) modes.
    fun <E> createChannel(
        capacity: Int = 0,
        onBufferOverflow: OverflowPolicy = OverflowPolicy.SUSPEND,
        onUndeliveredElement: ((E) -> Unit)? = null
    ): BufferedPipe<E>? {
        when (capacity) {
            -2 -> {
                if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                    return BufferedPipe(Pipe.Factory.defaultCapacity, onUndeliveredElement)
                }
                // A default-buffered request with a dropping policy becomes a one-slot
                // ConflatedPipe rather than using the default capacity.
                return ConflatedPipe(1, onBufferOverflow, onUndeliveredElement)
            }

            -1 -> {
                if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                    return ConflatedPipe(1, OverflowPolicy.DROP_OLDEST, onUndeliveredElement)
                }
                // Checks.fail reports the bad combination; null is returned only if that call
                // comes back.
                Checks.fail("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                return null
            }

            0 -> {
                if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                    return BufferedPipe(0, onUndeliveredElement)
                }
                // A rendezvous request with a dropping policy likewise becomes a one-slot
                // ConflatedPipe.
                return ConflatedPipe(1, onBufferOverflow, onUndeliveredElement)
            }

            // Unlimited capacity always yields a BufferedPipe, whatever onBufferOverflow says.
            Int.MAX_VALUE -> return BufferedPipe(Int.MAX_VALUE, onUndeliveredElement)

            else -> {
                if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                    return BufferedPipe(capacity, onUndeliveredElement)
                }
                return ConflatedPipe(capacity, onBufferOverflow, onUndeliveredElement)
            }
        }
    }
}
