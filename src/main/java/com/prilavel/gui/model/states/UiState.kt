/*
 * Closed set of UI states. Covariant T lets UiState<Nothing> fit any UiState<T>.
 */
package com.prilavel.gui.model.states

sealed interface UiState<out T>
