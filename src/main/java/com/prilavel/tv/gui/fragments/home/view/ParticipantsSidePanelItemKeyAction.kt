package com.prilavel.tv.gui.fragments.home.view

/** Maps a list index to the key of the item at that index. */
class ParticipantsSidePanelItemKeyAction(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any? {

    /**
     * An index outside the list throws IndexOutOfBoundsException before the key function runs.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
