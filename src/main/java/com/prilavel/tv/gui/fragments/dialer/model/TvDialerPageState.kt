/*
 * Immutable dialer page state; defaults give empty text, no results, and TEL available and
 * selected.
 */
package com.prilavel.tv.gui.fragments.dialer.model

import com.vc.data.contacts.abitems.ABPeerItem

data class TvDialerPageState(
    val searchText: String = "",
    val searchResults: List<ABPeerItem> = emptyList(),
    val isTelAvailable: Boolean = true,
    val selectedMode: DialerKeyboardMode = DialerKeyboardMode.TEL
)
