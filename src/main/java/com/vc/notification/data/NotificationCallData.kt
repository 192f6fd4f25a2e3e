/*
 * Models the payload for each kind of call-related notification as a closed hierarchy, so a `when`
 * over the subclasses can be exhaustive without an else branch. Every variant carries sender id,
 * title, text and the P2P flag.
 */
package com.vc.notification.data

sealed class NotificationCallData {
    abstract val senderId: String
    abstract val title: String
    abstract val text: String
    abstract val isP2P: Boolean

    data class IncomingCall(
        override val senderId: String,
        override val title: String,
        override val text: String,
        override val isP2P: Boolean,
    ) : NotificationCallData()

    data class OutgoingCall(
        override val senderId: String,
        override val title: String,
        override val text: String,
        override val isP2P: Boolean,
    ) : NotificationCallData()

    /**
     * Only this variant carries onScreen, so code that needs it must first match CurrentCall
     * specifically.
     */
    data class CurrentCall(
        override val senderId: String,
        override val title: String,
        override val text: String,
        override val isP2P: Boolean,
        val onScreen: Boolean,
    ) : NotificationCallData()

    data class MissedCall(
        override val senderId: String,
        override val title: String,
        override val text: String,
        override val isP2P: Boolean,
    ) : NotificationCallData()

    /**
     * isP2P defaults to true here alone, so callers may omit it; requestType is a raw Int with no
     * range enforced.
     */
    data class ConfRequest(
        override val senderId: String,
        override val title: String,
        override val text: String,
        override val isP2P: Boolean = true,
        val requestType : Int,
    ) : NotificationCallData()

    data class Sharing(
        override val senderId: String,
        override val title: String,
        override val text: String,
        override val isP2P: Boolean,
    ) : NotificationCallData()
}
