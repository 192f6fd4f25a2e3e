/*
 * Animates a packed size during composition. animateSize remembers a derived state of the target
 * size, an animatable that starts from that size, a launched effect built from both, and a reader
 * of the animated state, then hands the reader to the modifier factory. unpackSize splits the
 * packed 64-bit value into two floats, except that one masked pattern maps to a NaN pair.
 */
package unnamed

object SizeAnimationUtils {
    const val zeroIndex = 0
    private val unspecifiedSize = FloatPair(Float.NaN, Float.NaN)
    private val converter: BiConverter<PackedSize, FloatPair> = Converters.create(
        ToVectorConversion(3),
        FromVectorConversion(3)
    )

    // Both halves hold the bits of 0.01f.
    private val unspecifiedBits =
        (0.01f.toRawBits().toLong() shl 32) or (0.01f.toRawBits().toLong() and 0xffffffffL)

    @JvmStatic
    val defaultSpec: SpringConfig<PackedSize> = SpringConfig(
        PackedSize.box(unspecifiedBits),
        3
    )

    /**
     * Animates the size produced by [sizeProducer] and passes a reader of the animated
     * value to [modifierFactory], whose result is returned.
     */
    @JvmStatic
    fun animateSize(
        sizeProducer: () -> Any?,
        modifierFactory: (() -> Any?) -> Any?,
        composer: UiComposer
    ): UiModifier {
        // The replace group holds the four rememberedValue slots that follow. They are read in a
        // fixed order, so adding or reordering a remember step here changes which slot each one
        // gets.
        composer.startReplaceGroup(759876635)
        var rememberedState = composer.rememberedValue()
        // The empty sentinel means nothing is stored yet, so the derived state is created only on
        // the first composition.
        if (rememberedState === UiComposer.Companion.empty()) {
            rememberedState = StateFactory.derivedOf(sizeProducer)
            composer.updateRememberedValue(rememberedState)
        }
        val sizeState = rememberedState as ValueState
        var rememberedAnimatable = composer.rememberedValue()
        if (rememberedAnimatable === UiComposer.Companion.empty()) {
            // Starts from the size's value at the first composition; later size changes do not
            // rebuild it.
            rememberedAnimatable = ValueAnimatable(
                PackedSize.box((sizeState.value as PackedSize).packedValue()),
                converter,
                PackedSize.box(unspecifiedBits),
                8
            )
            composer.updateRememberedValue(rememberedAnimatable)
        }
        val animatable = rememberedAnimatable as ValueAnimatable<*, *>
        val animatableChanged = composer.changedInstance(animatable)
        var effect = composer.rememberedValue()
        // Rebuilt on the first run or whenever the animatable instance differs from the last
        // composition, so the effect always refers to the current animatable.
        if (animatableChanged || effect === UiComposer.Companion.empty()) {
            effect = SizeAnimationEffect(sizeState, animatable, null)
            composer.updateRememberedValue(effect)
        }
        Effects.launchedEffect(composer, effect as SizeAnimationEffect, Unit)
        val animatedState = animatable.asState()
        val stateChanged = composer.changed(animatedState)
        var reader = composer.rememberedValue()
        if (stateChanged || reader === UiComposer.Companion.empty()) {
            reader = AnimatedValueReader(animatedState, 2)
            composer.updateRememberedValue(reader)
        }
        @Suppress("UNCHECKED_CAST")
        val modifier = modifierFactory(reader as () -> Any?) as UiModifier
        composer.endReplaceGroup()
        return modifier
    }

    @JvmStatic
    fun unpackSize(value: PackedSize): FloatPair {
        // The mask clears the top bit of each 32-bit half, so the comparison ignores both sign
        // bits. On a match, the NaN pair is returned; otherwise the high half becomes the first
        // float and the low half the second.
        return if ((value.packedValue() and 0x7fffffff7fffffffL) != 9205357640488583168L) {
            FloatPair(
                Float.fromBits((value.packedValue() shr 32).toInt()),
                Float.fromBits((value.packedValue() and 0xffffffffL).toInt())
            )
        } else {
            unspecifiedSize
        }
    }
}
