/*
 * Iterates a ViewGroup's children in index order and allows removal during iteration.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

class ViewChildIterator internal constructor(private val group: ViewGroup)
    : MutableIterator<View> {

    private var index = 0
    override fun hasNext(): Boolean = index < group.childCount
    override fun next(): View =
            group.getChildAt(index++) ?: throw IndexOutOfBoundsException()

    /**
     * Decrementing index makes the next call return the child that shifted into the removed slot.
     */
    override fun remove() = group.removeViewAt(--index)

}
