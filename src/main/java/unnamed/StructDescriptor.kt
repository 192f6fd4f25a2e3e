/*
 * Describes a structure with a fixed element count; its kind is always xl7.b.a. Element
 * descriptors come from elements.value, which is created by jt4.c from a y43 built with the count,
 * the name and this descriptor. Equality, hashing and text form rely on h(), xj6.c and tl7 rather
 * than on identity. As a result, two separately built descriptors can compare equal.
 */
package unnamed

class StructDescriptor(serialName: String, elementsCount: Int) : jk6(serialName, null, elementsCount) {

    private val elements = jt4.c(y43(elementsCount, serialName, this))

    override val kind: xl7
        get() {
            return xl7.b.a
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else {
            // Any nl7 of the same kind can match, not only another StructDescriptor.
            if (other != null && other is nl7) {
                if (other.kind === xl7.b.a) {
                    // Both h() and the og4.b comparison of the xj6.c results must agree.
                    if (h().equals(other.h()) && og4.b(xj6.c(this), xj6.c(other))) {
                        return true
                    }
                }
            }

            return false
        }
    }

    override fun g(index: Int): nl7 {
        // An index outside 0 until the array's size throws ArrayIndexOutOfBoundsException.
        return (elements.value as Array<nl7>)[index]
    }

    override fun hashCode(): Int {
        val hash = h().hashCode()
        val itr = tl7(this).iterator()
        // namesHash starts at 1 and mixes in each item with 31, with null items counting as 0.
        var namesHash = 1

        while (itr.hasNext()) {
            val element = itr.next()
            val hashCode: Int
            if (element != null) {
                hashCode = element.hashCode()
            } else {
                hashCode = 0
            }

            // Item hashes 3 and 5 give (1*31 + 3)*31 + 5 = 1059.
            namesHash = namesHash * 31 + hashCode
        }

        return hash * 31 + namesHash
    }

    override fun toString(): String {
        // Joins the items of tl7(this) with ", ", opened by h() followed by "(" and closed by ")".
        return o91.g0(tl7(this), ", ", "${h()}(", ")", 0, null, 56)
    }
}
