/*
 * Holds one selection in a MutableStateFlow that is either Idle or Multiselect, and every mutator
 * maps an empty result to Idle. Add, remove and toggle each read the current value and build a new
 * set from a copy. They then publish it with compareAndSet and retry if they lose a race, so
 * concurrent calls don't drop each other's changes. Items are matched with the supplied comparator
 * rather than their own equality.
 */
package com.prilavel.utills.selection.core

import com.prilavel.utills.selection.model.SelectionMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SelectionSession<T>(
    private val comparator: ItemComparator<T>
) : BaseSelectionSession<T> {

    private val _state = MutableStateFlow<SelectionMode<T>>(SelectionMode.Idle)

    override val state: StateFlow<SelectionMode<T>> = _state.asStateFlow()

    /**
     * Idle maps to an empty set, so callers can read items without checking the mode first.
     */
    override val selected: Set<T>
        get() =
            when (val currentState = _state.value) {
                is SelectionMode.Multiselect ->
                    currentState.selected

                SelectionMode.Idle ->
                    emptySet()
            }

    override fun isMultiselect(): Boolean {
        return _state.value is SelectionMode.Multiselect
    }

    /**
     * Scans linearly with the comparator instead of a set lookup, so an item counts as selected
     * when it is comparator-equal to a stored one even if equals differs.
     */
    override fun isSelected(item: T): Boolean {
        return selected.any { current ->
            comparator.areEqual(
                first = current,
                second = item
            )
        }
    }

    override fun add(item: T) {
        while (true) {
            val currentState = _state.value

            val currentItems = when (currentState) {
                is SelectionMode.Multiselect -> currentState.selected.toMutableSet()
                SelectionMode.Idle -> mutableSetOf()
            }

            // Matches through the comparator, so a comparator-equal item already stored is kept
            // and the new one is not added a second time.
            if (currentItems.none { current -> comparator.areEqual(first = current, second = item) }) {
                currentItems.add(item)
            }

            val updatedState =
                if (currentItems.isEmpty()) {
                    SelectionMode.Idle
                } else {
                    SelectionMode.Multiselect(currentItems)
                }

            // Fails if another call changed the state after it was read; the loop then rereads and
            // rebuilds from the newer value.
            if (_state.compareAndSet(currentState, updatedState)) {
                return
            }
        }
    }

    override fun remove(item: T) {

        while (true) {

            val currentState = _state.value

            val currentItems = when (currentState) {
                is SelectionMode.Multiselect -> currentState.selected.toMutableSet()

                SelectionMode.Idle -> mutableSetOf()
            }

            // Removes the stored comparator-equal item, not the argument, because the set itself
            // matches by equals; an absent item leaves the state unchanged, Idle included.
            val matchedItem = currentItems.firstOrNull { current ->
                comparator.areEqual(
                    first = current,
                    second = item
                )
            }

            if (matchedItem != null) {
                currentItems.remove(matchedItem)
            }

            val updatedState =
                if (currentItems.isEmpty()) {
                    SelectionMode.Idle
                } else {
                    SelectionMode.Multiselect(currentItems)
                }

            if (_state.compareAndSet(currentState, updatedState)) {
                return
            }
        }
    }

    override fun toggle(item: T) {

        while (true) {

            val currentState = _state.value

            val currentItems = when (currentState) {
                is SelectionMode.Multiselect ->
                    currentState.selected.toMutableSet()

                SelectionMode.Idle ->
                    mutableSetOf()
            }

            val existingItem = currentItems.firstOrNull { current ->
                comparator.areEqual(
                    first = current,
                    second = item
                )
            }

            // Example: on Multiselect holding only A, toggling an item comparator-equal to A
            // empties the set and returns to Idle; toggling B from Idle yields Multiselect of B.
            if (existingItem != null) {
                currentItems.remove(existingItem)
            } else {
                currentItems.add(item)
            }

            val updatedState =
                if (currentItems.isEmpty()) {
                    SelectionMode.Idle
                } else {
                    SelectionMode.Multiselect(currentItems)
                }

            if (_state.compareAndSet(
                    expect = currentState,
                    update = updatedState
                )
            ) {
                return
            }
        }
    }

    override fun clear() {
        // Plain write rather than compareAndSet, so it resets whatever a concurrent call just
        // stored.
        _state.value = SelectionMode.Idle
    }
}
