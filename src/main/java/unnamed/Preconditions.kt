/*
 * Throws the standard argument, state and index exceptions with the caller's message.
 */
package unnamed

object Preconditions {
    fun illegalArgument(
        message: String
    ) {
        throw IllegalArgumentException(
            message
        )
    }

    /**
     * Returning Nothing lets callers use it inside expressions such as x ?:
     * throwIllegalArgument(msg); the Unit variants also throw, but the compiler cannot tell that.
     */
    fun throwIllegalArgument(
        message: String
    ): Nothing = throw IllegalArgumentException(
        message
    )

    fun illegalState(
        message: String
    ) {
        throw IllegalStateException(
            message
        )
    }

    fun throwIllegalState(
        message: String
    ): Nothing = throw IllegalStateException(
        message
    )

    fun throwIndexOutOfBounds(
        message: String
    ) {
        throw IndexOutOfBoundsException(
            message
        )
    }
}
