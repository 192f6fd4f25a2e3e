package unnamed

/** Receives a float value. */
fun interface AlphaSetter {
    /**
     * Receives one float value per call.
     */
    fun setAlpha(alpha: Float)
}
