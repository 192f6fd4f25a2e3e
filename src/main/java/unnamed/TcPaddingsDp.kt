package unnamed

/**
 * The four margins of a TCDialog element, in dp and in the order the dialog reads them
 * (start, top, end, bottom); a null side counts as 0.
 */
fun tcPaddingsDp(vararg paddings: Int?): ArrayList<Int> = paddings.mapTo(ArrayList()) { it ?: 0 }
