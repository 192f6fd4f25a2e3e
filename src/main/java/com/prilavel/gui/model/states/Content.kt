/*
 * Successful UI state holding a payload, with equality adjusted for sorted sets.
 */
package com.prilavel.gui.model.states

import java.util.TreeSet

data class Content<T>(val data: T): UiState<T> {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is Content<*>) return false
        // Sorted sets are compared element by element in iteration order
        if(data is TreeSet<*> && other.data is TreeSet<*>) {
            // Sizes must match first because zip stops at the shorter set, so a matching prefix
            // would otherwise compare equal.
            if(data.size == other.data.size) return (data zip other.data)
                .none { it.first != it.second }
            else return false
        }
        return data == other.data
    }

    override fun hashCode(): Int = data?.hashCode() ?: 0
}
