package unnamed

/**
 * A base class for iterators over a trie of [MapTrieNode]s.
 *
 * @param root The root node of the trie being iterated
 * @param iterators The iterators used to iterate at each level of the trie
 */
internal abstract class TrieBaseIterator<K, V, T>(
    root: MapTrieNode<K, V>,
    protected val iterators: Array<NodeIterator<K, V, T>>,
) : Iterator<T> {
    /**
     * The current level of the trie
     */
    private var currentIndex = 0

    /**
     * Whether the trie has more elements
     */
    private var hasMore = true

    /**
     * The key of the current element
     */
    protected val currentKey: K
        get() = if (hasMore) iterators[currentIndex].key() else throw NoSuchElementException()

    /**
     * Level 0 reads the root buffer up to dataSize * 2; advance then moves to the first value, or
     * sets hasMore to false for an empty trie.
     */
    init {
        iterators[0].reset(root.buffer, root.dataSize * 2, 0)
        setIndex(0)
        advance()
    }

    /**
     * Set the level of the trie to begin iterating from
     */
    protected fun setIndex(index: Int) {
        currentIndex = index
    }

    /**
     * Move to the next element
     */
    private fun advance() {
        if (iterators[currentIndex].hasValue()) {
            return
        }

        // Climbs from the current level toward the root; each level either descends to a value,
        // steps to its next node, or is reset to the empty node while its parent moves on.
        for (index in currentIndex downTo 0) {
            var nextIndex = findNextLevel(index)
            if (nextIndex == -1 && iterators[index].hasNextNode()) {
                iterators[index].moveNext()
                nextIndex = findNextLevel(index)
            }

            if (nextIndex != -1) {
                currentIndex = nextIndex
                return
            }

            if (index > 0) {
                iterators[index - 1].moveNext()
            }
            iterators[index].reset(MapTrieNode.EMPTY.buffer, 0, 0)
        }
        hasMore = false
    }

    /**
     * Find the next available level of the trie
     */
    private fun findNextLevel(index: Int): Int {
        if (iterators[index].hasValue()) {
            return index
        }

        if (iterators[index].hasNextNode()) {
            val node = iterators[index].nextNode()
            // Level 6 gives its child the whole buffer length instead of dataSize * 2; this reads
            // iterators[7], so the array needs at least eight entries.
            if (index == 6) {
                iterators[index + 1].reset(node.buffer, node.buffer.size, 0)
            } else {
                iterators[index + 1].reset(node.buffer, node.dataSize * 2, 0)
            }
            return findNextLevel(index + 1)
        }

        return -1
    }



    /**
     * True if the trie has more elements
     */
    override fun hasNext(): Boolean {
        return hasMore
    }

    /**
     * Move to the next element
     */
    override fun next(): T {
        if (hasMore) {
            // The element is read before advance moves the iterators past it.
            val element = iterators[currentIndex].next()
            advance()
            return element
        }
        throw NoSuchElementException()
    }
}
