/*
 * Adapts a key function that takes an index and an item into a lookup by index alone, reading the
 * item from the list.
 */
package com.prilavel.tv.gui.fragments.about_conference_dialog.view

class ItemsIndexedKeyLambda(
    private val key: (index: Int, item: AboutConferenceItemUi) -> Any,
    private val items: List<AboutConferenceItemUi>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
