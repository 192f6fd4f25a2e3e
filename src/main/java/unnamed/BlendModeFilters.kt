package unnamed

import android.graphics.ColorFilter
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

/** This colour as a colour filter in the given blend mode (null where the platform lacks the mode). */
fun Int.toBlendModeFilter(mode: BlendModeCompat): ColorFilter? =
    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(this, mode)
