/*
 * Value holder pairing an animation vector with an easing and an arc mode, with equality and
 * hashing based on all three.
 */
package unnamed

class VectorKeyframeSpecInfo<V : AnimationVector>(
    val vectorValue: V,
    val easing: Easing,
    val arcMode: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is VectorKeyframeSpecInfo<*>) {
            return false
        }

        if (vectorValue != other.vectorValue) {
            return false
        }

        if (easing != other.easing) {
            return false
        }

        return arcMode == other.arcMode
    }

    override fun hashCode(): Int {
        var result = vectorValue.hashCode()

        result = (31 * result) + easing.hashCode()

        // Combines the three hashes by multiplying by 31 at each step, matching equals field for
        // field so that equal infos hash alike.
        return (31 * result) + arcMode.hashCode()
    }

    override fun toString() = "VectorizedKeyframeSpecElementInfo(" +
        "vectorValue=$vectorValue, " +
        "easing=$easing, " +
        "arcMode=ArcMode(value=$arcMode))"
}
