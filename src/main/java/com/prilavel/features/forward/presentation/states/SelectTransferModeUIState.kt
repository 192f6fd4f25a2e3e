/*
 * Forwarding settings being edited; an empty contactID makes the save clear forwarding.
 */
package com.prilavel.features.forward.presentation.states

import com.vc.data.conference.JniCallForwardingStatus.CallForwardingType

data class SelectTransferModeUIState(
    val type: CallForwardingType,
    val contactID: String,
    val timeout: Long
)
