/*
 * Content-type callback that reads the row at the index and always returns null.
 */
package com.prilavel.tv.gui.fragments.about_conference_dialog.view

class ItemsIndexedContentTypeLambda(
    private val items: List<AboutConferenceItemUi>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
