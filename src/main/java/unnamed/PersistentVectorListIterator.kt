package unnamed

import java.util.ConcurrentModificationException

/**
 * Iterator, which iterates over each element of a [VectorBuilder] and performs mutation operations
 * through it. Each mutation updates the expected modification count of this iterator only.
 *
 * @param TBuffer type of element, contained in the vector
 * @property vector underlying [VectorBuilder] on which this iterator works
 * @property index position of the next element
 */
internal class PersistentVectorListIterator<TBuffer>(
    private val vector: VectorBuilder<TBuffer>,
    index: Int,
) : ListIteratorBase<TBuffer>(index, vector.size) {
    private var trieIterator: VectorTrieIterator<out TBuffer>? = null
    private var lastReturned = -1
    private var expectedModCount: Int = vector.modCount

    init {
        resetTrieIterator()
    }

    // Helper: check that the vector has not been changed except through this iterator.
    private fun checkForComodification() {
        if (expectedModCount != vector.modCount) {
            throw ConcurrentModificationException()
        }
    }

    // Helper: reset state of internal TrieIterator to actual snapshot of vector structure and position.
    private fun resetTrieIterator() {

        // Without a root there is no trie to iterate
        val root = vector.root
        // With no root, all elements sit in the tail and next and previous read it directly.
        if (root == null) {
            trieIterator = null
            return
        }

        // Start of the last 32-element block: size 70 gives 69 with the low five bits cleared,
        // which is 64.
        val trieInsertIndex = (vector.size - 1) and 0x1f.inv()
        var index = index

        // Don't let the start position go past the last trie block
        if (index > trieInsertIndex) {
            index = trieInsertIndex
        }

        // Each level takes 5 bits of shift, so shift 10 gives 3.
        val rootShift = vector.shift / 5 + 1

        // If iterator already exists, just reset it without creating new,
        // else create new with inner iterator, based on current state.
        val currentTrieIter = trieIterator
        if (currentTrieIter == null) {
            trieIterator = VectorTrieIterator(root, index, trieInsertIndex, rootShift)
        } else {
            currentTrieIter.reset(root, index, trieInsertIndex, rootShift)
        }
    }

    // Behaviour: insert the element at the current position and move past it.
    override fun add(element: TBuffer) {
        checkForComodification()
        vector.add(index, element)
        setIndex(index + 1)
        ensureSize(vector.size)
        // Resyncs with the vector so this iterator's own change does not throw
        // ConcurrentModificationException.
        expectedModCount = vector.modCount
        // Clearing lastReturned makes a remove or set right after add throw IllegalStateException.
        lastReturned = -1
        resetTrieIterator()
    }

    // Behavior:
    // - If there is an internal iterator, use it to move a step further.
    // - If internal iterator was on the last block of the current structure, use vector tail.
    @Suppress("UNCHECKED_CAST")
    override fun next(): TBuffer {
        checkForComodification()
        if (hasNext()) {
            lastReturned = index
            val tIter = trieIterator
            val vector = vector
            return if (tIter == null) {
                val element = vector.tail[index]
                setIndex(index + 1)
                element as TBuffer
            } else {
                if (tIter.hasNext()) {
                    setIndex(index + 1)
                    tIter.next()
                } else {
                    // Past the trie, positions map into the tail by subtracting the offset of its
                    // first element.
                    val element = vector.tail[index - tIter.bufferOffset()]
                    setIndex(index + 1)
                    element as TBuffer
                }
            }
        } else {
            throw NoSuchElementException()
        }
    }

    // Behavior: move one step back, through the vector tail or the internal iterator.
    @Suppress("UNCHECKED_CAST")
    override fun previous(): TBuffer {
        checkForComodification()
        if (hasPrevious()) {
            lastReturned = index - 1
            val tIter = trieIterator
            val vector = vector
            return if (tIter == null) {
                // The index is lowered first, so the tail is read at the new cursor.
                setIndex(index - 1)
                vector.tail[index] as TBuffer
            } else {
                if (index > tIter.bufferOffset()) {
                    setIndex(index - 1)
                    vector.tail[index - tIter.bufferOffset()] as TBuffer
                } else {
                    setIndex(index - 1)
                    tIter.previous()
                }
            }
        } else {
            throw NoSuchElementException()
        }
    }

    // Behavior: removal, synchronize internal iterator and reset its state to actual structure.
    override fun remove() {
        checkForComodification()
        if (lastReturned != -1) {
            vector.remove(lastReturned)
            // After next, the cursor moves back onto the removed slot; after previous, it already
            // points there.
            if (lastReturned < index) {
                setIndex(lastReturned)
            }
            ensureSize(vector.size)
            expectedModCount = vector.modCount
            lastReturned = -1
            resetTrieIterator()
        } else {
            throw IllegalStateException()
        }
    }

    // Behavior: modifies immediately, sync modCount and reset iterator state.
    override fun set(element: TBuffer) {
        checkForComodification()
        // lastReturned is kept, so set may be called again for the same element.
        if (lastReturned != -1) {
            vector.set(lastReturned, element)
            expectedModCount = vector.modCount
            resetTrieIterator()
        } else {
            throw IllegalStateException()
        }
    }
}
