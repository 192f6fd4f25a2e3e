/*
 * Lists the actions the TV dialer screen can dispatch. The sealed interface lets handlers match
 * them exhaustively.
 */
package com.prilavel.tv.gui.fragments.dialer.intent

import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import com.vc.data.contacts.abitems.ABPeerItem

sealed interface TvDialerAction {
    data object InitCallToMobileNumbers : TvDialerAction

    data class OnModeChanged(val mode: DialerKeyboardMode) : TvDialerAction
    data class OnSymbolAdded(val symbol: String) : TvDialerAction

    data object OnDeletePressed : TvDialerAction

    data object MakeCall : TvDialerAction

    /**
     * Peer actions carry only the id, while UpdateSearchResults carries the full matched items.
     */
    data class MakeCallToPeer(val peerId: String) : TvDialerAction
    data class OpenProfile(val peerId: String) : TvDialerAction

    data class UpdateSearchResults(val results: List<ABPeerItem>) : TvDialerAction
}
