/*
 * Failed UI state. Two errors are equal when their exceptions are equal, which for a plain
 * Throwable means the same instance.
 */
package com.prilavel.gui.model.states

data class Error(val exception: Throwable) : UiState<Nothing> {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is Error) return false
        if(exception != other.exception) return false
        return true
    }

    override fun hashCode(): Int = exception.hashCode()
}
