package unnamed

/**
 * Helpers for screen densities, layer modifiers, parallelism checks and media MIME types.
 */
object MediaMimeTypes {

    var contentLambda: ComposableLambdaHolder =
        ComposableLambdaHolder(759698998, false, MainContentLambda())
        private set

    init {
        // Built only when this object is initialized; the instance is not kept
        ComposableLambdaHolder(486633673, false, ExtraContentLambda())
    }

    // Creates a density with the given density and font scale
    fun createSize(
        density: Float,
        fontScale: Float,
    ): ScreenDensity = ScreenDensityImpl(density, fontScale)

    // Creates a density of 1 with a font scale of 1
    fun unitSize(): ScreenDensity = ScreenDensityImpl(1f, 1f)

    // Applies a layer with the given value to the modifier; a value of 1 leaves it unchanged.
    fun applyScale(cm: UiModifier, scale: Float): UiModifier {
        // A scale of exactly 1 returns the same modifier and adds no layer.
        return if (scale == 1f) {
            cm
        } else {
            LayerModifiers.layerWithDefaults(cm, scale, 0.0f, null, 520187)
        }
    }

    /**
     * Ensures [parallelism] is a positive number.
     *
     * @param parallelism the parallelism to check
     */
    fun checkParallelism(parallelism: Int) {
        // Zero or a negative value throws IllegalArgumentException naming the value.
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
    }

    /**
     * Determines the appropriate MIME type for a media container.
     * Prioritizes video formats, then audio, then specific image formats.
     *
     * @param mediaPlayerExtensions tracks whose sample MIME types are checked
     * @return Appropriate MIME type string for the media container
     */
    fun resolveMimeType(mediaPlayerExtensions: ArrayList<*>): String {
        var hasAudio = false
        var specificImageFormat: String? = null

        // Each element must be a MediaTrack, or the cast throws.
        for (extension in mediaPlayerExtensions) {
            val format =
                (extension as MediaTrack).track.format.sampleMimeType

            when {
                // The first video track decides at once; later tracks are not read.
                AudioEncodingMapper.isVideo(format) -> return "video/mp4"
                AudioEncodingMapper.isAudio(format) -> hasAudio = true
                AudioEncodingMapper.isImage(format) -> {
                    // image/heic is reported as image/heif; other image types set nothing.
                    when (format) {
                        "image/heic" -> specificImageFormat = "image/heif"
                        "image/avif" -> specificImageFormat = "image/avif"
                    }
                }
            }
        }

        // Audio wins over any image type, so audio plus image/avif gives audio/mp4; an empty list
        // gives application/mp4.
        return when {
            hasAudio -> "audio/mp4"
            specificImageFormat != null -> specificImageFormat
            else -> "application/mp4"
        }
    }
}
