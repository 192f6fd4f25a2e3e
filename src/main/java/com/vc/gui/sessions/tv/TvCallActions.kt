/*
 * User commands from the TV call dialog, each naming its session by id.
 */
package com.vc.gui.sessions.tv

sealed interface TvCallActions {
    class AcceptById(val id: String): TvCallActions
    class DeclineById(val id: String): TvCallActions
}
