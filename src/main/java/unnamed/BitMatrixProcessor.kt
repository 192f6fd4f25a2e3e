/*
 * Refreshes a ListenerTarget when attached and offers companion helpers that share no state: a
 * Compose helper tying a Boolean state to a bounds-keyed effect, a factory pairing an adapted
 * block with an action, and dilate. Dilate fills a new BitMatrix one row at a time. It maps each
 * cell's centre through a PointTransform, clamps edge points, then copies the image bit each point
 * lands on.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

class BitMatrixProcessor : TargetListener {
    companion object {
        @JvmStatic
        val sharedSpec = ContentFunction(1890101041, false, SharedSpecContent())

        @JvmStatic
        @Composable
        fun rememberStateWithEffect(bounds: Bounds): MutableState<Boolean> {
            // Kept across recompositions and handed to the effect, which can then write the flag
            // the caller reads.
            val state = remember { mutableStateOf(false) }
            // Rebuilt only when bounds changes, so a new BoundsEffect instance also restarts the
            // effect below.
            val effect = remember(bounds) { BoundsEffect(bounds, state, null) }
            // The BoundsEffect is the coroutine body, cancelled and relaunched whenever bounds or
            // effect changes.
            LaunchedEffect(bounds, effect)
            return state
        }

        @JvmStatic
        fun createFlow(block: (Any?, Any?) -> Any?, action: (Any?) -> Any?): AdaptedBlock {
            val adapter = BlockAdapter(block, 1)
            return AdaptedBlock(adapter, action)
        }

        /**
         * Samples [image] into a new matrix of [width] x [height] cells, mapping the centre of
         * each cell through [transform]. Points lying just outside the image are moved onto its edge.
         *
         * @throws NotFoundException if a size is not positive or a point lies outside the image
         */
        @JvmStatic
        @Throws(NotFoundException::class)
        fun dilate(
            image: BitMatrix,
            width: Int,
            height: Int,
            transform: PointTransform
        ): BitMatrix {
            if (width <= 0 || height <= 0) {
                throw NotFoundException.getNotFoundInstance()
            }
            val res = BitMatrix(width, height)
            val wrapX = width * 2
            // Holds interleaved x,y pairs for one row, two floats per column; e.g. width 3 gives 6
            // floats with pairs at offsets 0, 2 and 4.
            val src = FloatArray(width * 2)
            // Offsets of the first and last point of a row
            val xFrom = 0
            val xTo = wrapX - 2
            for (y in 0 until height) {
                val yFloat: Float = 0.5f + y
                for (x in xFrom..xTo step 2) {
                    // Integer division recovers the column, so each pair starts as the cell centre
                    // (column + 0.5, row + 0.5) before the transform maps it into image
                    // coordinates in place.
                    src[x] = 0.5f + (x / 2)
                    src[x + 1] = yFloat
                }
                transform.transformPoints(src)
                // Nudge points from the left until one lies inside the image
                var outsideImage = true
                val maxX = image.width
                val maxY = image.height
                var xp = xFrom
                while (xp < wrapX && outsideImage) {
                    // toInt truncates toward zero, so only values in (-2, -1] read as -1, and
                    // values in (-1, 0) already count as 0; e.g. with image width 100, x 100.3
                    // becomes 100 and is clamped to 99, while 101.0 throws.
                    val x = src[xp].toInt()
                    val y = src[xp + 1].toInt()
                    if (x < -1 || x > maxX || y < -1 || y > maxY) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    if (x == -1) {
                        src[xp] = 0f
                        outsideImage = true
                    } else if (x == maxX) {
                        src[xp] = (maxX - 1).toFloat()
                        outsideImage = true
                    } else {
                        outsideImage = false
                    }
                    // A pair inside on x but clamped on y keeps outsideImage true, so the scan
                    // stops at the first pair needing no clamp, and pairs beyond it go unchecked.
                    if (y == -1) {
                        src[xp + 1] = 0f
                        outsideImage = true
                    } else if (y == maxY) {
                        src[xp + 1] = (maxY - 1).toFloat()
                        outsideImage = true
                    }
                    xp += 2
                }
                // Same from the right
                outsideImage = true
                xp = xTo
                while (xp >= xFrom && outsideImage) {
                    val x = src[xp].toInt()
                    val y = src[xp + 1].toInt()
                    if (x < -1 || x > maxX || y < -1 || y > maxY) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    if (x == -1) {
                        src[xp] = 0f
                        outsideImage = true
                    } else if (x == maxX) {
                        src[xp] = (maxX - 1).toFloat()
                        outsideImage = true
                    } else {
                        outsideImage = false
                    }
                    if (y == -1) {
                        src[xp + 1] = 0f
                        outsideImage = true
                    } else if (y == maxY) {
                        src[xp + 1] = (maxY - 1).toFloat()
                        outsideImage = true
                    }
                    xp -= 2
                }
                // Copy the sampled bits into this row of the result
                xp = 0
                while (xp < wrapX) {
                    try {
                        // Interior pairs that neither scan reached were never range checked, so an
                        // index error here is reported as NotFoundException instead.
                        if (image.get(src[xp].toInt(), src[xp + 1].toInt())) {
                            // Pair offset xp maps back to result column xp / 2.
                            res.set(xp / 2, y)
                        }
                    } catch (aioobe: ArrayIndexOutOfBoundsException) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    xp += 2
                }
            }
            return res
        }
    }

    override fun onDetached(target: ListenerTarget) {
    }

    override fun onAttached(target: ListenerTarget) {
        // Attaching refreshes the target once; detaching does nothing.
        target.refresh()
    }
}
