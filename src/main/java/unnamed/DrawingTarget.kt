/*
 * Drawing node contract adding an alpha color filter and a target-info query.
 */
package unnamed

interface DrawingTarget : DrawingNode {
    fun setColorFilter(filter: ColorFilter?, alpha: Float)
    fun targetInfo(): TargetInfo
}
