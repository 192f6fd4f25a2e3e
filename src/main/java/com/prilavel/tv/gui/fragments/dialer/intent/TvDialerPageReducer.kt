/*
 * Maps each dialer action to a new page state plus at most one effect. Call and profile actions
 * leave the state unchanged and emit an effect, while editing, mode and search actions change
 * state and emit null.
 */
package com.prilavel.tv.gui.fragments.dialer.intent

import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import com.prilavel.tv.gui.fragments.dialer.model.TvDialerPageState
import com.vc.model.ClientRights


fun reduce(
    state: TvDialerPageState,
    action: TvDialerAction
): Pair<TvDialerPageState, TvDialerEffect?> =
    when (action) {
        is TvDialerAction.MakeCall -> {
            // Nothing is validated here; the raw text and mode are handed on inside the effect.
            state to TvDialerEffect.NormalisePhoneNumber(
                phoneNumber = state.searchText,
                mode = state.selectedMode
            )
        }

        is TvDialerAction.MakeCallToPeer -> {
            state to TvDialerEffect.TvDialerComposeEffect.MakeCallToPeer(action.peerId)
        }

        is TvDialerAction.OpenProfile -> {
            state to TvDialerEffect.TvDialerComposeEffect.OpenProfile(action.peerId)
        }

        // On empty text dropLast(1) returns an empty string, so repeated deletes keep it empty.
        TvDialerAction.OnDeletePressed -> {
            // dropLast(1) is applied to the current text; the result becomes the new search
            // text.
            state.copy(searchText = state.searchText.dropLast(1)) to null
        }

        is TvDialerAction.OnModeChanged -> {
            state.copy(selectedMode = action.mode) to null
        }

        is TvDialerAction.OnSymbolAdded -> {
            // Appends whole symbols, so "12" plus "3" gives "123".
            state.copy(searchText = state.searchText + action.symbol) to null
        }

        is TvDialerAction.UpdateSearchResults -> {
            state.copy(searchResults = action.results) to null
        }

        is TvDialerAction.InitCallToMobileNumbers -> {
            // Reads client rights at reduce time, so this branch's result also depends on global
            // state. It overwrites any mode already chosen: enabled gives TEL, disabled gives SIP.
            val isEnabled =
                ClientRights.currentRights().callToMobileNumbers

            state.copy(
                isTelAvailable = isEnabled,
                selectedMode =
                    if (isEnabled) {
                        DialerKeyboardMode.TEL
                    } else {
                        DialerKeyboardMode.SIP
                    }
            ) to null
        }
    }
