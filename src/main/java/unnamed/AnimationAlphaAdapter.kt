package unnamed

/** An [AlphaSetter] adapter for an [Tracker]. */
class AnimationAlphaAdapter internal constructor(private val target: Tracker) : AlphaSetter {
    override fun setAlpha(alpha: Float) {
        // Forwards the value to target.f unchanged.
        target.f(alpha)
    }
}
