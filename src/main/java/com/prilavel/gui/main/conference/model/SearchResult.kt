/*
 * Four singleton outcomes a search can report: initial, not found, empty or success.
 */
package com.prilavel.gui.main.conference.model

sealed interface SearchResult {
    object Initial : SearchResult
    object NotFound : SearchResult
    object Empty : SearchResult
    object Success : SearchResult
}
