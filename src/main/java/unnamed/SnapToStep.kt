package unnamed

/**
 * Reads this seek bar progress as an offset from [base] and returns the nearest value on the
 * [step] grid that starts at [base], never below [min].
 */
fun Int.snapToStep(min: Int, base: Int, step: Int): Int =
    maxOf(min, base + Math.round(toFloat() / step) * step)
