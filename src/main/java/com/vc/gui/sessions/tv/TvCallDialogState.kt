/*
 * Says whether the TV call dialog is hidden or shows a single session.
 */
package com.vc.gui.sessions.tv

sealed interface TvCallDialogState {
    data object Hidden : TvCallDialogState

    data class Shown(val model: TvSessionUIState) : TvCallDialogState
}
