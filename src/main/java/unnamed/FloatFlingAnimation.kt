/*
 * Runs a fling as a decay animation: animate builds a decay state from a start of 0 and the given
 * velocity, then passes it, the spec and the frame callback to animateDecay.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.sign

private class FloatFlingAnimation(
    private val animationSpec: AnimationSpec<Float>
): FlingAnimation<Float, AnimationVector1D> {

    override suspend fun animate(
        scope: AnimationScope,
        initialValue: Float,
        initialVelocity: Float,
        onFrame: Action1
    ): AnimationResult<Float, AnimationVector1D> {

        val decayState = DecayFunctions.create(
            initialValue = 0.0f,
            initialVelocity = initialVelocity
        )

        // The start value keeps initialValue's magnitude but takes the velocity's sign, so -3 with
        // velocity 5 becomes 3.
        return animateDecay(
            scope = scope,
            initialValue = abs(
                x = initialValue
            ) * sign(
                x = initialVelocity
            ),
            initialVelocity = initialValue,
            decayState = decayState,
            animationSpec = animationSpec,
            onFrame = onFrame
        )

    }

}
