/*
 * Sealed dialer requests: call a phone number, call a peer, or open a peer's profile.
 */
package com.prilavel.tv.gui.fragments.dialer.model

sealed class DialerActions {

    data class MakeCall(val phoneNumber: String) : DialerActions()
    data class MakeCallToPeer(val peerId: String) : DialerActions()
    data class OpenProfile(val peerId: String) : DialerActions()
}
