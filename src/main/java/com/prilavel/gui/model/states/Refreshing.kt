/*
 * Loading state with no payload. As UiState<Nothing>, it fits any UiState<T>.
 */
package com.prilavel.gui.model.states

object Refreshing : UiState<Nothing>
