/*
 * A closed set of session lifecycle states, where only Invited carries data: the peer ID.
 */
package com.vc.model.session_manager

sealed class SessionState {
    class Invited(val peerID: String) : SessionState()
    object Connection : SessionState()
    object Created : SessionState()
    object Ringing : SessionState()
    object Active : SessionState()
    object IDLE : SessionState()

    /**
     * Invited prints without its peer ID.
     */
    override fun toString(): String {
        return this::class.simpleName ?: "Unknown"
    }
}
