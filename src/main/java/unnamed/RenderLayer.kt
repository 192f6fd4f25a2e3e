/*
 * Render layer contract: holds a transform matrix, maps points, positions and bounds forward or
 * inverse, draws to a canvas, and can be resized, moved, reused, invalidated or destroyed.
 */
package unnamed

interface RenderLayer {
    val matrix: FloatArray

    fun containsPoint(position: Long): Boolean
    fun resetMatrix()
    fun updateProperties(properties: RenderProperties)
    fun draw(canvas: Canvas, layer: LayerGraphics)
    fun mapPoints(points: FloatArray)
    fun inverseMapPoints(points: FloatArray)
    fun mapPosition(position: Long, inverse: Boolean): Long
    fun mapBounds(bounds: BoundsRect, inverse: Boolean)
    fun setSize(size: Long)
    fun moveTo(position: Long)
    fun reuse(drawBlock: (Canvas, LayerGraphics) -> Unit, onInvalidate: () -> Unit)
    fun invalidate()
    fun destroy()
}
