/*
 * Defines what the dialer reducer can emit: NormalisePhoneNumber carries the raw typed text and
 * mode, and the nested compose effects go to the UI.
 */
package com.prilavel.tv.gui.fragments.dialer.intent

import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode

sealed interface TvDialerEffect {
    /**
     * Emitted on MakeCall with the search text exactly as typed and the mode selected at that
     * moment.
     */
    data class NormalisePhoneNumber(
        val phoneNumber: String,
        val mode: DialerKeyboardMode
    ) : TvDialerEffect

    /**
     * Effects that must be handled by the Compose UI.
     */
    sealed interface TvDialerComposeEffect : TvDialerEffect {
        data object ShowInvalidNumberToast : TvDialerComposeEffect
        data class MakeCall(val number: String) : TvDialerComposeEffect
        data class OpenProfile(val peerId: String) : TvDialerComposeEffect
        data class MakeCallToPeer(val peerId: String) : TvDialerComposeEffect
    }
}
