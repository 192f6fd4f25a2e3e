/*
 * Adds one to the owner's lt3 count on start and removes one on release.
 */
package unnamed

class RefCountToken internal constructor(private val owner: lt3) : RefCounted {
    override fun start() {
        lt3.U(owner, lt3.S(owner) + 1)
    }

    override fun release() {
        lt3.U(owner, lt3.S(owner) - 1)
    }
}
