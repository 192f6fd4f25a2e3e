/*
 * Holds an Int in a volatile field. compareAndSet, increment and decrement update it atomically
 * through one shared field updater and return success or the new value. get and set are plain
 * volatile reads and writes.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class AtomicCounter(@Volatile private var b: Int, private val tracker: AtomicTrace) {
    fun compareAndSet(expected: Int, new: Int): Boolean {
        return VALUE_UPDATER.compareAndSet(this, expected, new)
    }

    fun decrement(): Int {
        return VALUE_UPDATER.decrementAndGet(this)
    }

    fun get(): Int {
        return b
    }

    fun increment(): Int {
        return VALUE_UPDATER.incrementAndGet(this)
    }

    fun set(newValue: Int) {
        b = newValue
    }

    public override fun toString(): String = b.toString()
    companion object {
        // The updater finds the volatile field "b" by name.
        private val VALUE_UPDATER: AtomicIntegerFieldUpdater<AtomicCounter> =
            AtomicIntegerFieldUpdater.newUpdater(AtomicCounter::class.java, "b")
    }
}
