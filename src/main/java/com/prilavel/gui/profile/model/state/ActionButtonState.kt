/*
 * Sealed set of three action-button states, so a when over them can be exhaustive.
 */
package com.prilavel.gui.profile.model.state

sealed interface ActionButtonState {

    object None : ActionButtonState

    object AddToAb : ActionButtonState

    object Unblock : ActionButtonState

}
