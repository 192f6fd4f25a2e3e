package com.prilavel.gui.model.states

/**
 * Carries no data, so one shared instance stands for every load in progress.
 */
object Loading : UiState<Nothing>
