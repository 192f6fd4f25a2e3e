/*
 * One-off screen events; the only event asks to close the screen.
 */
package com.prilavel.gui.extended_status.model

sealed interface ExtendedStatusEvent {

    data object CloseScreen : ExtendedStatusEvent

}
