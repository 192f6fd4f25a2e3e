/*
 * Applies each selected-items map to the fragment's menu, selected count, visible items and
 * adapter, and resets text selection only when the set of keys changes.
 */
package com.prilavel.gui.fragments.chat.view

import com.vc.jnilib.chat.JniChatItem
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedItemsCollector(
    private val fragment: ChatFragment,
) : FlowCollector<HashMap<String, JniChatItem>> {

    override suspend fun emit(value: HashMap<String, JniChatItem>) {
        fragment.updateSelectedMenuItems(value)

        // Grouped items count once per group, ungrouped items count one by one
        val groups = mutableSetOf<String?>()
        // Example: A and B in group g1 plus ungrouped C give one group and one ungrouped item, so
        // the count is 2.
        val (ungrouped, grouped) = value.values.map { it.extendsGroup }.partition { it.isNullOrEmpty() }
        groups.addAll(grouped.toSet())

        fragment.updateSelectedCountView(groups.size + ungrouped.size)
        fragment.updateSelectedVisibleItems(value.keys)
        fragment.adapter?.updateSelectedItems(value.keys)

        val newKeys = value.keys.toSet()
        // Repeated emissions with the same keys leave text selection untouched, and a changed
        // selection of exactly one item starts quote selection.
        val keysSame = newKeys == fragment.lastHandledSelectedItemKeys
        fragment.lastHandledSelectedItemKeys = newKeys
        if (!keysSame) {
            fragment.selection?.let {
                it.clear()
                fragment.destroyQuoteTextFragmentSelection()
            }
            if (value.size == 1) {
                fragment.startQuoteFragmentSelection(value.keys.first())
            }
        }
    }
}
