/*
 * Wraps a flow of participant item sets so that every collect subscribes upstream through
 * ParticipantsFilteredFlowCollector, and empty sets never reach the caller.
 */
package com.prilavel.gui.fragments.groupchat.view

import com.prilavel.gui.fragments.groupchat.model.items.GroupChatParticipantItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParticipantsFilteredFlow(private val upstream: Flow<Set<GroupChatParticipantItem>>) :
    Flow<Set<GroupChatParticipantItem>> {
    override suspend fun collect(collector: FlowCollector<Set<GroupChatParticipantItem>>) {
        upstream.collect(ParticipantsFilteredFlowCollector(collector))
    }
}
