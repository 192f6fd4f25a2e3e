package unnamed

/**
 * Functional interface that provides count
 */
fun interface CountProvider {

    /**
     * @return the count
     */
    fun getCount(): Int
}
