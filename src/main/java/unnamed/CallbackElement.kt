package unnamed

/**
 * A modifier element that creates a [bk0] node for [callback] and hands it [callback] on update.
 */
internal class CallbackElement(private val callback: (fk0) -> iv2) :
    jm5() {
    override fun s(): cm5.c = bk0(fk0(), callback)

    override fun t(c1: cm5.c) {
        (c1 as bk0).K2(callback)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallbackElement) return false

        // Equality compares the lambda by reference, so a newly created lambda counts as a
        // different element.
        if (callback !== other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
