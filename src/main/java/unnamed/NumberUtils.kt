/*
 * Groups small helpers: a shared empty stack-trace array, scroll modifier chaining, text for
 * packed corner radii, and decimal parsers to UInt and ULong. The parsers return null on empty,
 * malformed or overflowing input.
 */
package unnamed

object NumberUtils {
    private val EMPTY_STACK_TRACE: Array<StackTraceElement> = arrayOf()

    fun emptyStackTrace(): Array<StackTraceElement> = EMPTY_STACK_TRACE

    /**
     * Compares two packed values by their raw bits.
     */
    fun equalsBits(first: Long, second: Long): Boolean = first == second

    fun withModifier(
        modifier: UiModifier,
        connection: ScrollConnection,
        dispatcher: ScrollDispatcher
    ): UiModifier = modifier.then(ScrollElement(connection, dispatcher))

    /**
     * The high 32 bits hold x and the low 32 bits hold y as float bits. Equal halves print one
     * value as circular, and different halves print two values as elliptical.
     */
    fun toCornerRadiusString(packed: Long): String {
        val xBits = (packed shr 32).toInt()
        val x = java.lang.Float.intBitsToFloat(xBits)
        val yBits = (packed and 0xffffffffL).toInt()
        if (x == java.lang.Float.intBitsToFloat(yBits)) {
            return "CornerRadius.circular(" + FloatFormat.toDisplayString(java.lang.Float.intBitsToFloat(xBits)) + ")"
        }
        return "CornerRadius.elliptical(" + FloatFormat.toDisplayString(java.lang.Float.intBitsToFloat(xBits)) + ", " +
            FloatFormat.toDisplayString(java.lang.Float.intBitsToFloat(yBits)) + ")"
    }

    fun parseUInt(text: String): UInt? {
        RadixChecks.check(10)
        val length = text.length
        if (length != 0) {
            var result = 0
            val first = text[0]
            var index: Int
            // A leading character below '0' is accepted only if it is '+' followed by at least one
            // more character; '-' or a lone '+' yields null.
            if (first < '0') {
                index = 1
                if (length == 1 || first != '+') {
                    return null
                }
            } else {
                index = 0
            }
            // The result is first checked against this coarse limit. Once it is passed, the limit
            // becomes the unsigned maximum divided by 10 (429496729), and passing that as well
            // means the next multiply would overflow.
            var limit = 119304647
            while (index < length) {
                val digit = Character.digit(text[index].code, 10)
                if (digit < 0) {
                    return null
                }
                if (java.lang.Integer.compareUnsigned(result, limit) > 0) {
                    if (limit != 119304647) {
                        return null
                    }
                    limit = java.lang.Integer.divideUnsigned(-1, 10)
                    if (java.lang.Integer.compareUnsigned(result, limit) > 0) {
                        return null
                    }
                }
                val shifted = result * 10
                result = digit + shifted
                // Adding the digit can wrap. For "4294967296" the last step gives 4294967290 + 6,
                // which wraps to 0; that is below shifted, so null is returned.
                if (java.lang.Integer.compareUnsigned(result, shifted) < 0) {
                    return null
                }
                index++
            }
            return result.toUInt()
        }
        return null
    }

    fun parseULong(text: String): ULong? {
        RadixChecks.check(10)
        val length = text.length
        if (length != 0) {
            var index = 0
            val first = text[0]
            if (first < '0') {
                index = 1
                if (length == 1 || first != '+') {
                    return null
                }
            }
            var result = 0L
            var limit = 512409557603043100L
            while (index < length) {
                val digit = Character.digit(text[index].code, 10)
                if (digit < 0) {
                    return null
                }
                if (java.lang.Long.compareUnsigned(result, limit) > 0) {
                    if (limit != 512409557603043100L) {
                        return null
                    }
                    // Same two-step check as parseUInt, with the exact limit 1844674407370955161.
                    // "18446744073709551616" fails on the final addition, which wraps to 0.
                    limit = java.lang.Long.divideUnsigned(-1L, 10L)
                    if (java.lang.Long.compareUnsigned(result, limit) > 0) {
                        return null
                    }
                }
                val shifted = result * 10L
                result = (digit.toLong() and 0xffffffffL) + shifted
                if (java.lang.Long.compareUnsigned(result, shifted) < 0) {
                    return null
                }
                index++
            }
            return result.toULong()
        }
        return null
    }
}
