/*
 * Contract for a selection session: an observable mode, the currently selected set, and calls to
 * query, add, remove, toggle or clear items.
 */
package com.prilavel.utills.selection.core

import com.prilavel.utills.selection.model.SelectionMode
import kotlinx.coroutines.flow.StateFlow

interface BaseSelectionSession<T> {

    val state: StateFlow<SelectionMode<T>>

    val selected: Set<T>

    fun isMultiselect(): Boolean

    fun isSelected(item: T): Boolean

    fun add(item: T)

    fun remove(item: T)

    fun toggle(item: T)

    fun clear()
}
