/*
 * Serializes a pair using a class-kind descriptor named kotlin.Pair with two elements, the key's
 * descriptor at index 0 and the value's at index 1; getFirst, getSecond and newPair split a value
 * apart and build one back.
 */
package unnamed

class PairSerializer<K, V>(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
) : KeyValueSerializer<K, V>(keySerializer, valueSerializer) {

    /**
     * The descriptor is built once, at construction; its element count is read from the builder's
     * names, so it is 2 after builderAction adds both elements.
     */
    override val descriptor: SerialDescriptor? = run {
        val typeParameters = arrayOf<SerialDescriptor>()
        val builderAction: ClassDescriptorBuilder.() -> Unit = {
            element(0, keySerializer.descriptor); element(1, valueSerializer.descriptor)
        }
        if (!StringParser.isBlank("kotlin.Pair")) {
            val builder = ClassDescriptorBuilder("kotlin.Pair")
            builderAction(builder)
            SerialDescriptorImpl(
                "kotlin.Pair",
                StructureKind.CLASS,
                builder.elementNames.size,
                ArrayUtils.toList(typeParameters),
                builder
            )
        } else {
            ErrorLogger.logError("Blank serial names are prohibited")
            null
        }
    }

    /**
     * Both accessors cast to Pair, so a value of any other type throws
     * ClassCastException.
     */
    override fun getFirst(value: Any): Any? = (value as Pair<*, *>).first()
    override fun getSecond(value: Any): Any? = (value as Pair<*, *>).second()
    override fun newPair(first: Any?, second: Any?): Any? = Pair(first, second)
}
