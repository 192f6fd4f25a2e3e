/*
 * Turns a two-argument key function into an index-only one by looking up items[i].
 */
package com.prilavel.tv.gui.fragments.home.view

class ConferenceListItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
