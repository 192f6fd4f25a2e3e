/*
 * A LongSource that returns the same value on every call.
 */
package unnamed

internal class FixedLongSource(@JvmField internal val value: Long) : LongSource {
    override fun getValue(): Long{ return value }
}
