/*
 * For each participant status, redraws the status view and then re-applies block status using the
 * current isInBan value.
 */
package com.prilavel.gui.fragments.chat.view

import com.vc.data.contacts.FullStatus
import kotlinx.coroutines.flow.FlowCollector

class ParticipantStatusCollector(
    private val fragment: ChatFragment,
) : FlowCollector<FullStatus.CombinedStatus> {
    override suspend fun emit(value: FullStatus.CombinedStatus) {
        fragment.updateParticipantStatusView(value)
        fragment.updateBlockStatus(fragment.viewModel.isInBan.value)
    }
}
