package com.prilavel.tv.gui.fragments.home.view

class ConferenceListContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    // The item is only read; every item has the same (null) content type.
    override fun invoke(i: Int): Any? {
        // Reading the item still throws for an index outside items.
        items[i]
        return null
    }
}
