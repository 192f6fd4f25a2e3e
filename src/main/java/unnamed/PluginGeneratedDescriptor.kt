/*
 * Describes a class-like structure for serialization. Element names and optional flags are filled
 * in order through addElement, and once the last slot is filled, a name-to-index map is built for
 * lookups. Element descriptors and type-parameter descriptors come lazily from the generated
 * serializer, or are empty when there is none. Equality and hashing use the serial name, the
 * type-parameter descriptors, and each element descriptor's serial name and kind, but not element
 * names or optional flags.
 */
package unnamed

import java.lang.annotation.Annotation

/**
 * Descriptor whose element names are added one by one with [addElement].
 *
 * [serialName] is the name of this descriptor.
 *
 * [generatedSerializer] supplies the child and type parameter serializers, when present.
 */
open class PluginGeneratedDescriptor(
    final override val serialName: String,
    private val generatedSerializer: GeneratedSerializerLike<*>?,
    elementsCount: Int
) : SerialDescriptorLike, SerialDescriptorCache {

    final override val isNullable: Boolean
        get() = false

    /**
     * Starts at -1 so the first addElement writes index 0. addElement may be called at most
     * elementsCount times, because a further call writes past the end of the arrays and throws.
     */
    private var added: Int = -1 // index of last added element

    /**
     * Unfilled slots hold a placeholder text rather than null, so getElementName and toString do
     * not throw for a slot that addElement has not reached yet.
     */
    private val names = kotlin.arrayOfNulls<String>(elementsCount).apply { fill("[UNINITIALIZED]") }

    private val propertiesAnnotations: kotlin.Array<MutableList<Annotation>?> = kotlin.arrayOfNulls(elementsCount)

    private val optionalProperties: BooleanArray = BooleanArray(elementsCount)

    final override val elementNames: Set<String>
        get() = indices.keys

    final override val elementsCount: Int
        get() = elementCount

    /**
     * Replaced only by addElement, as a whole map built after the last element. When elementsCount
     * is 0 it stays empty for good.
     */
    private var indices: Map<String, Int> = emptyMap()

    private val elementCount = elementsCount

    fun addElement(name: String, isOptional: Boolean) {
        names[++added] = name
        optionalProperties[added] = isOptional
        propertiesAnnotations[added] = null
        // The map is built once, when added reaches elementCount - 1; with 3 elements, that
        // happens on the third call. If a name appears twice, the later index wins, because later
        // puts overwrite earlier ones.
        if (added == elementCount - 1) {
            val map = HashMap<String, Int>()
            for (i in names.indices) {
                map[names[i]!!] = i
            }
            indices = map
        }
    }

    /**
     * Computed on first use. In PUBLICATION mode, concurrent threads may each run the builder, but
     * only the first result is kept.
     */
    val typeDescriptors by lazy(LazyThreadSafetyMode.PUBLICATION) { buildTypeDescriptors(this) }

    /**
     * Returns -3 both for an unknown name and for any name looked up before the last element was
     * added.
     */
    final override fun getElementIndex(name: String): Int = indices[name] ?: -3

    final override fun getElementName(index: Int): String = names[index]!!

    final override fun isElementOptional(index: Int): Boolean = optionalProperties[index]

    final override fun getElementAnnotations(index: Int): List<Annotation> =
        propertiesAnnotations[index] ?: emptyList()

    final override val annotations: List<Annotation>
        get() = emptyList()

    override val kind: SerialKindLike
        get() = StructKind.ClassKind

    private val childSerializers by lazy(LazyThreadSafetyMode.PUBLICATION) { buildChildSerializers(this) }

    /**
     * Indexes into the child serializers; when there is no generated serializer, this is the empty
     * array, so every index throws.
     */
    override fun getElementDescriptor(index: Int): SerialDescriptorLike = childSerializers[index].descriptor

    override val isInline: Boolean
        get() = false

    override fun hashCode(): Int = hashCodeValue

    /**
     * Cached because it walks every element descriptor. It mixes in the same fields that equals
     * compares, so equal descriptors get equal hashes.
     */
    private val hashCodeValue by lazy(LazyThreadSafetyMode.PUBLICATION) {
        var result = serialName.hashCode()
        result = 31 * result + typeDescriptors.contentHashCode()
        for (i in 0 until elementCount) {
            result = 31 * result + getElementDescriptor(i).serialName.hashCode()
            result = 31 * result + getElementDescriptor(i).kind.hashCode()
        }
        result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PluginGeneratedDescriptor) return false
        if (serialName != other.serialName) return false
        if (!typeDescriptors.contentEquals(other.typeDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        var i = 0
        while (i < elementsCount) {
            if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName) return false
            if (getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) return false
            ++i
        }
        return true
    }

    /**
     * For example, serialName "Point" with elements x and y whose descriptors are named "Int"
     * gives "Point(x: Int, y: Int)".
     */
    override fun toString(): String = (0 until elementsCount).joinToString(
        separator = ", ",
        prefix = "$serialName(",
        postfix = ")"
    ) { elementToString(this, it) }

    companion object {
        @JvmStatic
        fun elementToString(descriptor: PluginGeneratedDescriptor, index: Int): String =
            "${descriptor.names[index]}: ${descriptor.getElementDescriptor(index).serialName}"

        @JvmStatic
        fun buildTypeDescriptors(descriptor: PluginGeneratedDescriptor): Array<SerialDescriptorLike> {
            // This is null when there is no generated serializer or when it returns no
            // type-parameter serializers; in that case null is passed on to
            // DescriptorArrays.compact.
            val serializers = descriptor.generatedSerializer?.typeParametersSerializers()
            val list = if (serializers != null) {
                val descriptors = ArrayList<SerialDescriptorLike>(serializers.size)
                for (serializer in serializers) {
                    descriptors.add(serializer.descriptor)
                }
                descriptors
            } else {
                null
            }
            return DescriptorArrays.compact(list)
        }

        @JvmStatic
        fun buildChildSerializers(descriptor: PluginGeneratedDescriptor): Array<out SerializerLike<*>> {
            // Falls back to SerializerArrays.EMPTY when there is no generated serializer or when
            // it returns null.
            val serializers = descriptor.generatedSerializer?.childSerializers()
            if (serializers != null) {
                return serializers
            }
            return SerializerArrays.EMPTY
        }
    }
}
