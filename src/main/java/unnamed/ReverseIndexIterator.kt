package unnamed

/**
 * An iterator over the items of an [IndexedList] in index order.
 */
class ReverseIndexIterator internal constructor(internal val hashMap: IndexedList<*>) : Iterator<Any?> {
    private var remainingObjects = hashMap.itemCount()

    override fun hasNext() = remainingObjects > 0

    /**
     * The index is count minus remaining: with 3 items this yields 0, 1, then 2.
     */
    override fun next() = hashMap.itemAt(hashMap.itemCount() - remainingObjects--)
}
