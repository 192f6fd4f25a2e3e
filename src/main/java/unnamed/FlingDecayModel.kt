/*
 * Declares friction, duration, offset, distance and target-value queries for a fling from a start
 * value and a velocity.
 */
package unnamed

interface FlingDecayModel {
    fun getFriction(): Float
    fun getDurationNanos(velocity: Float): Long
    fun getAbsoluteOffset(initialValue: Float, velocity: Float, playTime: Long): Float
    fun getDistanceAt(velocity: Float, playTime: Long): Float
    fun getTargetValue(initialValue: Float, velocity: Float): Float
}
