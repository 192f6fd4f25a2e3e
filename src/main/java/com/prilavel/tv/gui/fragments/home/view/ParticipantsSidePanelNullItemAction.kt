package com.prilavel.tv.gui.fragments.home.view

/** Reads the item at the index and gives no content type for it. */
class ParticipantsSidePanelNullItemAction(
    private val items: List<Any>,
) : (Int) -> Any? {

    /**
     * The read still fails fast on an out-of-range index, although its result is discarded.
     */
    override fun invoke(index: Int): Any? {
        return null.also { items[index] }
    }
}
