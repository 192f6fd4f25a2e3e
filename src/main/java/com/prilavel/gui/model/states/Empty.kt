package com.prilavel.gui.model.states

/**
 * Loaded with nothing to show; one shared instance.
 */
object Empty : UiState<Nothing>
