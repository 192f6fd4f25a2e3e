/*
 * Selection state: Idle with nothing chosen, or Multiselect holding chosen items.
 */
package com.prilavel.utills.selection.model

sealed interface SelectionMode<out T> {

    object Idle : SelectionMode<Nothing>

    data class Multiselect<T>(
        val selected: Set<T>
    ) : SelectionMode<T>
}
