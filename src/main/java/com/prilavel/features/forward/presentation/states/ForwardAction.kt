/*
 * Actions the transfer-mode screen sends to SelectTransferModeViewModel.onAction; each one changes
 * the UI state and then restarts the delayed save.
 */
package com.prilavel.features.forward.presentation.states

import com.vc.data.conference.JniCallForwardingStatus.CallForwardingType

sealed interface ForwardAction {
    class ClearTransferContact : ForwardAction
    class SaveTransferTimeOut(val timeout: Long) : ForwardAction
    class SetForwardType(val type: CallForwardingType) : ForwardAction
    class SetTransferContact(val contactId: String) : ForwardAction
}
