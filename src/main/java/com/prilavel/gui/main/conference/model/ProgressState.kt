/*
 * Two singleton states that mark whether work is idle or in progress.
 */
package com.prilavel.gui.main.conference.model

sealed interface ProgressState {
    object Default : ProgressState
    object InProgress : ProgressState
}
